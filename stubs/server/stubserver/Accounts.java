/* Part of the server stand-in (see StubServer): accounts: cloud users, their tokens and bound lawtime accounts; login, binding, registration, push tokens, versions, kept in memory. */
package stubserver;

import java.io.IOException;

public class Accounts {

	/** Loads the seed data anew and registers this area's methods. */
	void install(StubServer server) throws IOException {
	}
}
