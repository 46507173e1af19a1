package androidx.databinding;

/**
 * The component interface the data-binding compiler would write; no binding adapters here.
 */
public interface DataBindingComponent {
}
