/* Part of the server stand-in (see StubServer): the siteUrl actions (/?a=..&m=..&g=Api): bookings, appeals, auctions, bids, coins, service items, kept in memory. */
package stubserver;

import java.io.IOException;

public class Lscn {

	/** Loads the seed data anew and registers this area's methods. */
	void install(StubServer server) throws IOException {
	}
}
