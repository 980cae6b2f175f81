/*
 * Builds the home screen from assets/sources.json. For each source it adds a tappable title row
 * and, when the source's factory builds one, that source's widget under the row. A tap clears the
 * back stack and shows the source's module screen, tagged with its module key. A back-stack
 * listener shows the R.id.home view and restores the app title only while no module screen is
 * stacked.
 */
package fr.zenberel.app;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;

import fr.zenberel.modules.common.BaseActivity;
import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.config.Source;
import fr.zenberel.modules.common.widget.BaseWidgetView;

import java.io.IOException;

/**
 * The home: one row per source of assets/sources.json, with the source's widget if its module gives
 * one; a tap opens the source's module screen.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final ViewGroup rows = findViewById(R.id.sources);
        for (final Source source : readSources()) {
            // The factory is looked up once per source and kept by the click listener below.
            final BaseModuleFactory factory = BaseModuleFactory.get(source.getModule());
            final TextView row = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, rows, false);
            row.setText(source.getTitle());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A fresh screen is built at each tap; clearBackStack empties the stack first,
                    // so it then holds only this module's screen.
                    startFragmentWithTag(source.getModule(), factory.buildFragment(MainActivity.this, source), true, false);
                }
            });
            rows.addView(row);
            // Each widget goes right after its row, so rows and widgets stay in source order.
            final BaseWidgetView widget = factory.buildWidgetView(source, rows);
            if (widget != null) {
                rows.addView(widget);
            }
        }
        final FragmentManager manager = getSupportFragmentManager();
        manager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // A count of zero means every module screen has been popped and the home list is
                // showing again.
                final boolean home = manager.getBackStackEntryCount() == 0;
                findViewById(R.id.home).setVisibility(home ? View.VISIBLE : View.GONE);
                if (home) {
                    setTitle(R.string.app_name);
                }
            }
        });
    }

    private Source[] readSources() {
        try {
            // Jackson's parse errors are IOExceptions too, so a malformed file also ends here.
            return new ObjectMapper().readValue(getAssets().open("sources.json"), Source[].class);
        } catch (IOException e) {
            throw new IllegalStateException("assets/sources.json can't be read", e);
        }
    }
}
