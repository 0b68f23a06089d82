/*
 * Runs the stub loader in a child JVM for each case and checks its merged output for some text.
 * The seven arguments are old pack version, bypass, allow-older, then min_format, max_format,
 * pack_format and supported_formats, with "-" meaning absent.
 */
package rc55.mc.brpv;

import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class KnotTest {
	private static boolean knot(String args, String output) throws Exception {
		ProcessBuilder knot = new ProcessBuilder(args.split(" ")).redirectErrorStream(true);
		knot.command().addAll(0, List.of(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.Knot"));
		return new String(knot.start().getInputStream().readAllBytes()).contains(output);
	}

	@Test
	public void initializerLogsLoaded() throws Exception {
		assertTrue(knot("18 false false - - - -", "BRPV loaded."));
	}

	@Test
	public void packFormatAloneNeedsBypass() throws Exception {
		// Success prints as DataResult[value=class_6497[..., comp_2=class_11555[comp_4416=15]],
		// message=null], so this text checks both the range's upper end and that no error came
		// back.
		assertTrue(knot("18 true false - - 15 -", "=15]], message=null"));
		assertTrue(knot("18 false false - - 15 -", "refused]"));
	}

	@Test
	public void versionsNeedSupportedFormats() throws Exception {
		assertTrue(knot("18 false false 15 20 - 15-18", "=20]], message=null"));
		assertTrue(knot("18 false false 15 20 - -", "refused]"));
	}

	@Test
	public void supportedFormatsCheckPackFormat() throws Exception {
		assertTrue(knot("18 false false - - - 10-20", "=20]], message=null"));
		assertTrue(knot("18 true false - - 5 10-15", "refused]"));
	}
}
