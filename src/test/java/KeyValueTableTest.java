import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class KeyValueTableTest
{
	@Test
	public void parsesTrimmedCaseInsensitiveKeysAndJoinsValueLines()
	{
		KeyValueTable table = new KeyValueTable("/table.txt");
		// The key is given in capitals, and the value's two lines are expected joined with one
		// space.
		assertEquals("one line and the next", table.lookup("GREETING"));
		// The blank key's text is skipped, and parsing goes on past a 0xFF data byte.
		assertNull(table.lookup(""));
		assertEquals("a\u00FFb", table.lookup("bytes"));
		assertEquals("yes", table.lookup("after"));
		assertNull(table.lookup("unknown"));
	}
}
