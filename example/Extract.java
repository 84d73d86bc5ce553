import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.stream.Collectors;

import milevio.util.Utility;

/**
 * Reads standard input as one document and prints each "short form|long form|score" line found.
 */
public class Extract {
	public static void main(String[] args) {
		String text = new BufferedReader(new InputStreamReader(System.in)).lines().collect(Collectors.joining("\n"));
		for (String line : Utility.performTest("stdin", text)) {
			System.out.println(line);
		}
	}
}
