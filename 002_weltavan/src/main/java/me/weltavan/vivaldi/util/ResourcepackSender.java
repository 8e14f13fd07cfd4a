package me.weltavan.vivaldi.util;

import me.weltavan.vivaldi.Vivaldi;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class ResourcepackSender implements Listener {

    @EventHandler
    private void onPlayerJoin(PlayerJoinEvent event) {
        // On each join, both settings are read from the plugin config, so the pack is sent only
        // while Resourcepack.Send is true.
        if(!Vivaldi.getInstance().getConfig().getBoolean("Resourcepack.Send")) return;
        String url = Vivaldi.getInstance().getConfig().getString("Resourcepack.URL");

        event.getPlayer().setResourcePack(url);
    }
}
