/*
 * Starts the mod in a separate java process for each side and checks the startup report it prints:
 * registry sizes, the network channel, composting chances, event subscribers and applied mixins.
 * boot runs one process and returns its output lines, and line and after pick either a single line
 * or the indented block under a header out of that output. A final server process runs this
 * class's own main to check which players a queued visual is sent to.
 */
package net.cytera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import net.cytera.client.clienthandler;
import net.cytera.network.visualsyncpacket;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/**
 * The start: host.Launch boots the mod for each side in its own JVM, as the game starts, and prints what
 * it loaded.
 */
public class starttest {
    /**
     * These mixins are expected on both sides; for the client the client list is added, and the
     * union is sorted before it is compared with the report.
     */
    static final List<String> common = List.of("aircurrentmixin", "basinmixin", "beltdeployermixin", "craftingmenumixin",
            "deployerfakeplayeraccessor", "fillingbyspoutmixin", "inventorymenumixin", "mechanicalcraftermixin", "recipeappliermixin");
    static final List<String> client = List.of("cameramixin", "createjeimixin", "gamerenderermixin", "playermodelmixin");

    static List<String> boot(String main, String side) throws Exception {
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        // The child gets the same classpath, flags that allow an agent to be attached to itself at
        // run time, and the main class and side as its arguments; stderr is merged in so every
        // output line is captured.
        Process p = new ProcessBuilder(java, "-Djdk.attach.allowAttachSelf=true", "-XX:+EnableDynamicAgentLoading",
                "-cp", System.getProperty("java.class.path"), main, side).redirectErrorStream(true).start();
        List<String> lines = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            // The output is read to end of stream before waiting, so a child that prints a lot
            // cannot stall on a full pipe.
            for (String l; (l = r.readLine()) != null; ) lines.add(l);
        }
        assertTrue(p.waitFor(120, TimeUnit.SECONDS));
        // A nonzero exit fails the test with the child's full output as the message.
        assertEquals(0, p.exitValue(), String.join("\n", lines));
        return lines;
    }

    static String line(List<String> lines, String start) {
        // Returns a placeholder beginning with missing: instead of throwing, so an absent line
        // fails the comparison with its prefix shown.
        return lines.stream().filter(l -> l.startsWith(start)).findFirst().orElse("missing: " + start);
    }

    static List<String> after(List<String> lines, String start) {
        // Throws if no line starts with the header; the block after it is each following line
        // indented by two spaces, trimmed, up to the first line that is not.
        int i = lines.indexOf(lines.stream().filter(l -> l.startsWith(start)).findFirst().orElseThrow());
        List<String> out = new ArrayList<>();
        for (int j = i + 1; j < lines.size() && lines.get(j).startsWith("  "); j++) out.add(lines.get(j).trim());
        return out;
    }

    @Test
    public void bootseachside() throws Exception {
        for (String side : List.of("server", "client")) {
            List<String> out = boot("host.Launch", side);
            assertTrue(line(out, "[host] minecraft:item (").startsWith("[host] minecraft:item (77)"), side);
            assertTrue(line(out, "[host] minecraft:block (").startsWith("[host] minecraft:block (18)"), side);
            assertTrue(line(out, "[host] minecraft:fluid (").startsWith("[host] minecraft:fluid (8)"), side);
            assertTrue(line(out, "[host] forge:fluid_type (").startsWith("[host] forge:fluid_type (4)"), side);
            assertTrue(line(out, "[host] minecraft:mob_effect (").startsWith("[host] minecraft:mob_effect (19)"), side);
            assertTrue(line(out, "[host] minecraft:sound_event (").startsWith("[host] minecraft:sound_event (15)"), side);
            assertEquals("[host] minecraft:block_entity_type (1): drugmeta", line(out, "[host] minecraft:block_entity_type"));
            assertEquals("[host] minecraft:creative_mode_tab (1): tab", line(out, "[host] minecraft:creative_mode_tab"));
            assertEquals("[host] forge:global_loot_modifier_serializers (1): add_table", line(out, "[host] forge:global_loot"));
            // setup ran: the channel and the composting chances
            assertEquals("[host] network channels: [cytera:main]", line(out, "[host] network channels"));
            assertEquals("[host] composting chances: 16", line(out, "[host] composting chances"));
            List<String> subs = after(out, "[host] subscribers");
            assertTrue(subs.contains("net.cytera.drugconsumehandler"), side);
            assertEquals(side.equals("client"), subs.contains("net.cytera.client.clienthandler"), side);
            // The client reports 17 subscribers and the server 12, and clienthandler appears only
            // on the client.
            assertEquals(side.equals("client") ? 17 : 12, subs.size(), side);
            // Each mixin line is cut at its first space to keep only the name, and the report must
            // list the names in sorted order to equal expected.
            List<String> mixins = after(out, "[host] mixins applied").stream().map(l -> l.replaceAll(" .*", ""))
                    .collect(Collectors.toList());
            List<String> expected = new ArrayList<>(common);
            if (side.equals("client")) expected.addAll(client);
            expected.sort(null);
            assertEquals(expected, mixins, side);
        }
        // The extra server run must report 2 receivers and no visual held by clienthandler.
        assertEquals("[check] sent to 2, shown here: false", line(boot("net.cytera.starttest", "server"), "[check]"));
    }

    // Run by bootseachside in a JVM of its own: on a dedicated server a visual goes out to its owner and
    // the player tracking it, and no client handler runs in the server.
    public static void main(String[] args) {
        host.Launch.boot(args[0]);
        testhost h = new testhost();
        ServerPlayer high = h.player("high");
        h.player("watcher");
        visualsyncmanager.queue(high, visualsyncpacket.cookiewave, true);
        // One server tick passes after queueing, and then the receivers of the first sent target
        // are counted, with high and watcher both expected among them.
        h.tick(1);
        System.out.println("[check] sent to " + visualsyncpacket.channel.getSentTargets().get(0).receivers().size()
                + ", shown here: " + clienthandler.hasvisual(high.m_19879_(), visualsyncpacket.cookiewave));
    }
}
