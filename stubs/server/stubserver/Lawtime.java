/* Part of the server stand-in (see StubServer): the lawtime.* methods: lawtime consults, answers and follow-ups, kept in memory. */
package stubserver;

import java.io.IOException;

public class Lawtime {

	/** Loads the seed data anew and registers this area's methods. */
	void install(StubServer server) throws IOException {
	}
}
