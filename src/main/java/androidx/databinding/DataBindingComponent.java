package androidx.databinding;

/**
 * The binding component the Android build generates: this app declares no binding adapters, so it
 * has no members.
 */
public interface DataBindingComponent {
}
