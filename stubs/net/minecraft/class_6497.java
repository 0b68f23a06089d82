// Stand-in for the game's inclusive range.
package net.minecraft;

import java.util.function.Function;

public record class_6497<T>(T comp_1, T comp_2) {
	public class_6497(T value) {
		this(value, value);
	}

	public <R> class_6497<R> method_72374(Function<T, R> mapper) {
		return new class_6497<>(mapper.apply(comp_1), mapper.apply(comp_2));
	}
}
