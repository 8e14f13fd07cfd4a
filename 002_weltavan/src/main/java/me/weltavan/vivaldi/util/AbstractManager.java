/*
 * Base for managers whose constructor caches the plugin instance and its API at construction, so
 * subclasses can use both; subclasses supply the four lifecycle steps.
 */
package me.weltavan.vivaldi.util;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.api.VivaldiAPI;
import me.weltavan.vivaldi.core.configuration.base.AbstractConfiguration;

public abstract class AbstractManager extends AbstractConfiguration {

    protected Vivaldi plugin;
    protected VivaldiAPI api;

    public AbstractManager() {
        plugin = Vivaldi.getInstance();
        api =  Vivaldi.getInstance().getAPI();
    }

    public abstract void init();
    public abstract void load();
    public abstract void launch();
    public abstract void shutdown();
}
