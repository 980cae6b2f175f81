/*
 * Registers the employment module under the key "employment" and returns a builder for the
 * employment fragment, whatever context or source is passed in.
 */
package fr.zenberel.modules.employment;

import android.content.Context;
import android.support.annotation.NonNull;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.config.Source;
import fr.zenberel.modules.employment.ui.EmploymentFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

public class ModuleEmploymentFactory extends BaseModuleFactory {
    @Override
    public FragmentBuilder<?, ? extends AbstractModuleFragment> buildFragmentBuilder(@NonNull Context context, @NonNull Source source) {
        return EmploymentFragment_.builder();
    }

    @NonNull
    @Override
    public String getKey() {
        return "employment";
    }
}
