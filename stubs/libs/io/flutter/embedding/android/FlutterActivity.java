package io.flutter.embedding.android;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Stand-in for Flutter's FlutterActivity (Flutter's engine is a host that no registry serves): it
 * shows a plain view naming the Flutter page (the "route" extra) and has an engine whose
 * DartExecutor carries the channels.
 */
public class FlutterActivity extends ComponentActivity {
    private final FlutterEngine flutterEngine = new FlutterEngine();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView page = new TextView(this);
        page.setGravity(Gravity.CENTER);
        page.setText("Flutter: " + getIntent().getStringExtra("route"));
        setContentView(page);
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
