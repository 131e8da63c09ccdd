package io.flutter.embedding.android;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Stand-in for Flutter's FlutterFragment (Flutter's engine is a host that no registry serves): it
 * shows a plain view naming the Flutter page and has an engine whose DartExecutor carries the
 * channels, as the FlutterActivity stand-in does.
 */
public class FlutterFragment extends Fragment {
    private final FlutterEngine flutterEngine = new FlutterEngine();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView page = new TextView(inflater.getContext());
        page.setGravity(Gravity.CENTER);
        page.setText("Flutter: " + getClass().getSimpleName());
        return page;
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
