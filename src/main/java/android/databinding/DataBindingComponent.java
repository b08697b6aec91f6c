package android.databinding;

/**
 * Written by the project in place of the data-binding compiler's output (the served library does
 * not carry it): the component handed to bindings. The app's layouts use no binding adapters that
 * need instances, so it has no members.
 */
public interface DataBindingComponent {
}
