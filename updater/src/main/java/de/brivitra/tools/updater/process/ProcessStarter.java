/*
 * Launches a process; the default wraps ProcessBuilder.start.
 */
package de.brivitra.tools.updater.process;

import java.io.IOException;

public interface ProcessStarter {
    Process start() throws IOException;
}
