// Stand-in for the game's pack version, with the versions that a pack's pack.mcmeta declares and a
// start that checks them; its own checks refuse, so what passes is what the mod accepts.
package net.minecraft;

import java.util.Optional;

import com.mojang.serialization.DataResult;

public record class_11555(int comp_4416) {
	public static class_11555 method_72319(int version) {
		return new class_11555(version);
	}

	public int method_72326(class_11555 other) {
		return Integer.compare(comp_4416, other.comp_4416);
	}

	/**
	 * Arguments: oldPackVersion, bypassChecks, allowOlderPacks, then the pack's min_format, max_format,
	 * pack_format and supported_formats (from-to), each "-" when the pack leaves it out.
	 */
	public static void main(String[] args) {
		class_11556 pack = new class_11556(field(args[3]).map(Integer::parseInt).map(class_11555::method_72319),
				field(args[4]).map(Integer::parseInt).map(class_11555::method_72319), field(args[5]).map(Integer::parseInt),
				field(args[6]).map(range -> range.split("-")).map(range -> new class_6497<>(Integer.parseInt(range[0]), Integer.parseInt(range[1]))));
		System.out.println(pack.validate(Integer.parseInt(args[0]), Boolean.parseBoolean(args[1]), Boolean.parseBoolean(args[2]), "pack format refused", "description refused"));
	}

	private static Optional<String> field(String arg) {
		return Optional.of(arg).filter(value -> !value.equals("-"));
	}

	public record class_11556(Optional<class_11555> comp_4418, Optional<class_11555> comp_4419, Optional<Integer> comp_4420, Optional<class_6497<Integer>> comp_4421) {
		public DataResult<class_6497<class_11555>> validate(int oldPackVersion, boolean bypassChecks, boolean allowOlderPacks, String packFormatProblem, String descriptionProblem) {
			return DataResult.error(packFormatProblem);
		}

		private DataResult<class_6497<class_11555>> method_72344(int oldPackVersion, boolean bypassChecks, boolean allowOlderPacks, String packFormatProblem, String descriptionProblem) {
			return DataResult.error(packFormatProblem);
		}

		private DataResult<class_6497<class_11555>> method_72332(int oldPackVersion, boolean bypassChecks, String packFormatProblem, String descriptionProblem) {
			return DataResult.error(packFormatProblem);
		}

		private String method_72331(int min, int max) {
			return comp_4420.filter(format -> format >= min && format <= max).isPresent() ? null : "pack_format is outside " + min + "-" + max;
		}
	}
}
