// Stands in for a support-library class that the refresh kernel (io.github.scwang90 2.0.5, a
// support-library build, where the app on Gradle would have had it jetified) names in its type
// checks: no registry serves an AndroidX build of the kernel. No view of this app is one, so the
// checks answer no instead of failing to load the class.
package android.support.v4.view;

import android.content.Context;
import android.view.ViewGroup;

public abstract class ViewPager extends ViewGroup {
    public ViewPager(Context context) {
        super(context);
    }
}
