// Stand-in for the game's codec library's result: a value or an error message.
package com.mojang.serialization;

public record DataResult<R>(R value, String message) {
	public static <R> DataResult<R> success(R value) {
		return new DataResult<>(value, null);
	}

	public static <R> DataResult<R> error(String message) {
		return new DataResult<>(null, message);
	}
}
