package base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity whose view binding and view model are made in onCreate, before the subclass uses
 * them.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public Object binding;
    public Object viewModel;

    public abstract Object inflateBinding();

    public abstract Object createViewModel();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = inflateBinding();
        viewModel = createViewModel();
    }
}
