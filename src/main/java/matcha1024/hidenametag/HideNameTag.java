/*
 * Hides player name tags by placing each player who joins while the plugin is enabled on one team
 * of the main scoreboard whose name-tag visibility is NEVER. onEnable must run first, because it
 * stores the server, console and plugin statically, registers the join listener and looks up or
 * creates the team.
 */
package matcha1024.hidenametag;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.NameTagVisibility;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

public final class HideNameTag extends JavaPlugin implements Listener{
    static Server server;
    static ConsoleCommandSender console;
    static Plugin plugin;

    Team HideNameTagTeam;

    @Override
    public void onEnable(){
        plugin = this;
        server = getServer();
        console = server.getConsoleSender();
        server.getPluginManager().registerEvents(this, this);

        ScoreboardManager sbm = server.getScoreboardManager();
        // Registering only when the lookup returns null lets a team already on the main scoreboard
        // be reused.
        if (sbm.getMainScoreboard().getTeam("HideNameTagTeam") == null) sbm.getMainScoreboard().registerNewTeam("HideNameTagTeam");
        HideNameTagTeam = sbm.getMainScoreboard().getTeam("HideNameTagTeam");
        // Set on every enable, so a reused team is reset to NEVER.
        HideNameTagTeam.setNameTagVisibility(NameTagVisibility.NEVER);

        console.sendMessage(ChatColor.GREEN + "" + ChatColor.ITALIC + "HideNameTag Loaded");
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event){
        // The team field must already be set by onEnable.
        HideNameTagTeam.addPlayer(event.getPlayer());
    }

    @Override
    public void onDisable(){console.sendMessage(ChatColor.RED + "HideNameTag Disabled");}
}
