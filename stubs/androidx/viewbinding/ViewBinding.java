// Stand-in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding), which no
// repository here serves: the interface of a view binding.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
