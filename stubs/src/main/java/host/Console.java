// Stand-in for Paper's console sender: prints what it is sent and holds every permission.
package host;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

public class Console implements CommandSender {

    /** What the console was sent, as plain text. */
    public final List<String> messages = new ArrayList<>();

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println(message);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }
}
