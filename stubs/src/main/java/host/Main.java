// Stand-in start: runs the plug-in in the stand-in server, 20 ticks a second, with typed lines as console commands.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Main {

    /** The server's folder is the first argument, "server" by default; "stop" or the end of input ends it. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        StubServer server = new StubServer(Path.of(args.length > 0 ? args[0] : "server"));
        // One thread runs the server, so ticks and commands never overlap.
        ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
        thread.submit(server::start).get();
        thread.scheduleAtFixedRate(server::tick, 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            String command = line.trim();
            if (!command.isEmpty() && !thread.submit(() -> server.dispatchCommand(server.console, command)).get()) {
                System.out.println("Unknown command: " + command);
            }
        }
        thread.submit(server::stop).get();
        thread.shutdownNow();
    }
}
