package base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * A fragment whose view binding and view model are made in onCreate; the subclass returns the
 * binding's root from onCreateView.
 */
public abstract class BaseBindingFragment<B, VM> extends Fragment {
    public B binding;
    public VM viewModel;

    public abstract Object createBinding();

    public abstract Object createViewModel();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = (B) createBinding();
        viewModel = (VM) createViewModel();
    }
}
