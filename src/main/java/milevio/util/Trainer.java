/*
 * Builds a MaxEnt training set from a corpus and gold pairs, trains the classifier and writes it
 * out with Java serialization. Each corpus line is split into sentences, and Utility turns them
 * into labelled instances through one shared pipe.
 */
package milevio.util;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import cc.mallet.classify.MaxEnt;
import cc.mallet.classify.MaxEntTrainer;
import cc.mallet.pipe.Pipe;
import cc.mallet.types.InstanceList;

import spiaotools.SentParDetector;

/**
 * Trains the Model: args are a corpus file (id TAB text a line), a gold file (id|short form|long
 * form a line) and the output path.
 */
public class Trainer {
	public static void main(String[] args) throws Exception {
		// Gold lines are matched whole, so they must read exactly like StringPair.toEvalString():
		// did|short form|long form.
		Set<String> gold = new HashSet<String>(Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8));
		Pipe pipe = new StringPair2FeatureVector();
		SentParDetector detector = new SentParDetector();
		InstanceList trainList = new InstanceList(pipe);
		
		for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8)) {
			// The split is on the first tab only, so tabs later in the text stay in the text.
			String[] fields = line.split("\t", 2);
			InstanceList instList = Utility.getInstanceList(fields[0], detector.markupRawText(2, fields[1]).split("\\n"), pipe, gold);
			// A document with no candidate gives null, and it is skipped.
			if (instList != null) {
				trainList.addAll(instList);
			}
		}
		
		MaxEnt model = new MaxEntTrainer().train(trainList);
		ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(args[2]));
		oos.writeObject(model);
		oos.close();
	}
}
