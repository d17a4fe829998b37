/* Part of the server stand-in (see StubServer): the findlaw consult methods (lawyer.*): consults, replies, follow-ups, customers, skills and areas, kept in memory. */
package stubserver;

import java.io.IOException;

public class Findlaw {

	/** Loads the seed data anew and registers this area's methods. */
	void install(StubServer server) throws IOException {
	}
}
