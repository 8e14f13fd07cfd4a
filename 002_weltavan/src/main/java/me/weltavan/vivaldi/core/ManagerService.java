/*
 * Creates one instance of each of four managers and drives their lifecycle. launch() runs init on
 * all managers, then load on all, then launch on all, so each phase finishes everywhere before the
 * next begins. shutdown() calls shutdown on each manager in the same order.
 */
package me.weltavan.vivaldi.core;

import java.util.Arrays;

import me.weltavan.vivaldi.core.chunk.ChunkManager;
import me.weltavan.vivaldi.core.configuration.ConfigurationManager;
import me.weltavan.vivaldi.core.season.SeasonManager;
import me.weltavan.vivaldi.preset.PresetManager;
import me.weltavan.vivaldi.util.AbstractManager;

public class ManagerService {

        /**
         * Each constant builds its manager when the enum class is first initialised, which happens
         * on the first launch() or shutdown() call.
         */
        private enum ManagerController {

            /**
             * Declaration order sets the order of every lifecycle pass: configuration, then
             * seasons, chunks and presets.
             */
            CONFIG_MANAGER(ConfigurationManager.class),
            SEASON_MANAGER(SeasonManager.class),
            CHUNK_MANAGER(ChunkManager.class),
            PRESET_MANAGER(PresetManager.class);

            private final AbstractManager instance;

            ManagerController(Class<? extends AbstractManager> clazz) {
                AbstractManager instance = null;

                try {
                    instance = clazz.getConstructor().newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                this.instance = instance;
            }

            public AbstractManager getInstance() {
                return instance;
            }

            private static void start() {
                Arrays.asList(ManagerController.values()).forEach(m -> m.getInstance().init());
                Arrays.asList(ManagerController.values()).forEach(m -> m.getInstance().load());
                Arrays.asList(ManagerController.values()).forEach(m -> m.getInstance().launch());
            }

            private static void shutdown() {
                Arrays.asList(ManagerController.values()).forEach(m -> m.getInstance().shutdown());
            }
        }

    public void launch() {
        ManagerController.start();
    }

    public void shutdown() {
        ManagerController.shutdown();
    }
}
