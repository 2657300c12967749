// Stand-in for Paper's CommandSender: an Adventure audience with a name and permissions.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

public interface CommandSender extends Audience {

    /** The stand-in senders keep and show what they are sent as plain text. */
    @Override
    default void sendMessage(Component message) {
        sendMessage(PlainTextComponentSerializer.plainText().serialize(message));
    }

    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);
}
