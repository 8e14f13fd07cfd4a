// Stand-in for the Bukkit API's Player.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends LivingEntity, CommandSender, OfflinePlayer {
    int getClientViewDistance();
    GameMode getGameMode();
    void setGameMode(GameMode mode);
    void setResourcePack(String url);
}
