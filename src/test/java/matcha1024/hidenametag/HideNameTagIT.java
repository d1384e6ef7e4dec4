/*
 * Starts a Bukkit server in this JVM with online-mode off, waits for the HideNameTag plugin to
 * enable, and joins a raw-socket client named Alice. It then sets the plugin's team to ALWAYS,
 * reloads, expects NEVER afterwards, joins Bob, and checks the log for load and disable messages.
 */
package matcha1024.hidenametag;

import java.net.Socket;
import java.nio.file.*;
import java.util.concurrent.Callable;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.Main;
import org.bukkit.scoreboard.*;
import org.junit.Test;
import static org.junit.Assert.*;

public class HideNameTagIT{
    /**
     * Runs the task on the server's main thread through the scheduler, and get() blocks the test
     * thread until the result is ready.
     */
    static <T> T call(Callable<T> task) throws Exception{
        return Bukkit.getScheduler().callSyncMethod(Bukkit.getPluginManager().getPlugin("HideNameTag"), task).get();
    }

    static Socket join(String name) throws Exception{
        Socket socket = new Socket("localhost", 25565);
        socket.getOutputStream().write(new byte[]{6, 0, 47, 0, 0, 0, 2, (byte)(name.length() + 2), 0, (byte)name.length()});
        socket.getOutputStream().write(name.getBytes());
        while (!call(() -> team().hasEntry(name))) Thread.sleep(100);
        return socket;
    }

    static Team team(){
        return Bukkit.getScoreboardManager().getMainScoreboard().getTeam("HideNameTagTeam");
    }

    @Test(timeout = 120000)
    public void hidesNameTagsAcrossReload() throws Exception{
        Files.write(Paths.get("server.properties"), "online-mode=false".getBytes());
        Main.main(new String[]{"--plugins", "..", "--nojline", "--noconsole"});
        while (Bukkit.getServer() == null || !Bukkit.getPluginManager().isPluginEnabled("HideNameTag")) Thread.sleep(100);
        join("Alice");
        call(() -> {
            team().setNameTagVisibility(NameTagVisibility.ALWAYS);
            // Setting ALWAYS and reloading in one task lets the next assertion show that reload
            // restores NEVER.
            return Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "reload");
        });
        assertEquals(NameTagVisibility.NEVER, team().getNameTagVisibility());
        join("Bob");
        String log = new String(Files.readAllBytes(Paths.get("logs/latest.log")));
        assertTrue(log.contains("HideNameTag Loaded") && log.contains("HideNameTag Disabled"));
    }
}
