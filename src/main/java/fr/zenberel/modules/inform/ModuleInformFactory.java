/*
 * Plugs the inform module into the shared module machinery: it answers with the key "inform" and
 * picks the fragment builder from the source's "mode" setting.
 */
package fr.zenberel.modules.inform;

import android.content.Context;
import android.support.annotation.NonNull;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.config.Source;
import fr.zenberel.modules.inform.ui.InformCategoryFragment_;
import fr.zenberel.modules.inform.ui.InformListFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

public class ModuleInformFactory extends BaseModuleFactory {
    @Override
    @NonNull
    public String getKey() {
        return "inform";
    }

    @Override
    public FragmentBuilder<?, ? extends AbstractModuleFragment> buildFragmentBuilder(@NonNull Context context, @NonNull Source source) {
        // Calling equals on the constant means a missing mode can't throw. Null or any value other
        // than "LIST_ISSUE" opens the category screen.
        return "LIST_ISSUE".equals(source.getString("mode")) ? InformListFragment_.builder() : InformCategoryFragment_.builder();
    }
}
