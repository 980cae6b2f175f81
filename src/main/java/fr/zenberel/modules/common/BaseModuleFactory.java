package fr.zenberel.modules.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.config.Source;
import fr.zenberel.modules.common.model.item.Action;
import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.modules.common.model.item.Network;
import fr.zenberel.modules.common.widget.BaseWidgetView;
import fr.zenberel.modules.common.widget.WidgetHolder;

import java.util.LinkedHashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Each module gives one factory: it builds the module's screen for a source and starts the
 * module's items. The application registers them at start.
 */
public abstract class BaseModuleFactory {

    private static final Map<String, BaseModuleFactory> FACTORIES = new LinkedHashMap<>();

    public static void register(BaseModuleFactory... factories) {
        for (BaseModuleFactory factory : factories) {
            FACTORIES.put(factory.getKey(), factory);
        }
    }

    @Nullable
    public static BaseModuleFactory get(String key) {
        return FACTORIES.get(key);
    }

    /**
     * What the first module that knows the item starts for it; a link opens its web page.
     */
    @Nullable
    public static Object startItem(Context context, BaseItem item, @Nullable Action action) {
        for (BaseModuleFactory factory : FACTORIES.values()) {
            final Object target = factory.startModule(context, item, false, action);
            if (target != null) {
                return target;
            }
        }
        return item instanceof Network ? Config.getWeb(context, item.getName(), ((Network) item).getLink(), ((Network) item).isFromWidget()) : null;
    }

    public abstract FragmentBuilder<?, ? extends AbstractModuleFragment> buildFragmentBuilder(@NonNull Context context, @NonNull Source source);

    @NonNull
    public abstract String getKey();

    /**
     * The source's widget for the home; none by default.
     */
    @Nullable
    protected BaseWidgetView buildDynamicWidgetView(@NonNull WidgetHolder widgetHolder, @NonNull ViewGroup parentView) {
        return null;
    }

    @Nullable
    public BaseWidgetView buildWidgetView(@NonNull Source source, @NonNull ViewGroup parentView) {
        return buildDynamicWidgetView(new WidgetHolder(source), parentView);
    }

    /**
     * The activity intent or the screen builder that shows the item, or null when this module
     * does not handle it.
     */
    @Nullable
    public Object startModule(@NonNull Context context, @NonNull BaseItem item, boolean fromWidget, @Nullable Action action) {
        return null;
    }

    /**
     * The source's screen, given the source id (a long) and title under the keys that the `_`
     * classes read.
     */
    public AbstractModuleFragment buildFragment(@NonNull Context context, @NonNull Source source) {
        final FragmentBuilder<?, ? extends AbstractModuleFragment> builder = buildFragmentBuilder(context, source);
        builder.args().putLong("sourceIdArg", source.getId());
        builder.args().putString("moduleTitleArg", source.getTitle());
        return builder.build();
    }
}
