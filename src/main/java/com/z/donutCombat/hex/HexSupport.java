/*
 * Turns plain strings containing #RRGGBB markers into Adventure components and fills a <sec>
 * placeholder with a number. formatBase builds the colored component once, and formatWithTimer can
 * then be applied to that result for each timer value.
 */
package com.z.donutCombat.hex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextReplacementConfig;
import net.kyori.adventure.text.format.TextColor;

public class HexSupport {

    private static final Pattern HEX_PATTERN = Pattern.compile("#([0-9a-fA-F]{6})");

    /**
     * Each marker is dropped and colors the text after it until the next marker; text before the
     * first marker has no color. Example: "Hi #FF0000Go" gives "Hi " uncolored, then "Go" in red.
     */
    public static Component formatBase(String message) {
        Matcher matcher = HEX_PATTERN.matcher(message);
        Component component = Component.empty();
        int lastEnd = 0;
        TextColor currentColor = null;

        while (matcher.find()) {
            if (lastEnd < matcher.start()) {
                String beforeText = message.substring(lastEnd, matcher.start());
                component = component.append(Component.text(beforeText, currentColor));
            }

            String hex = matcher.group(1);
            currentColor = TextColor.fromHexString("#" + hex);
            if (currentColor == null) {
                currentColor = TextColor.color(255, 255, 255);
            }

            lastEnd = matcher.end();
        }

        if (lastEnd < message.length()) {
            String remainingText = message.substring(lastEnd);
            component = component.append(Component.text(remainingText, currentColor));
        }

        return component;
    }

    /**
     * Replaces every literal <sec> in the component tree with the timer, so a component reading
     * "Combat: <sec>" with timer 7 becomes "Combat: 7".
     */
    public static Component formatWithTimer(Component baseComponent, int timer) {
        TextReplacementConfig config = TextReplacementConfig.builder()
                .matchLiteral("<sec>")
                .replacement(Component.text(String.valueOf(timer)))
                .build();

        return baseComponent.replaceText(config);
    }
}
