package androidx.databinding;

/**
 * What the data-binding compiler would generate: the component type that ViewDataBinding and the
 * bindings refer to. No binding adapter here needs an instance method, so it is empty.
 */
public interface DataBindingComponent {
}
