/*
 * Intercepts three validation methods of class_11555.class_11556 at their heads. In the cases it
 * handles, it supplies a DataResult and cancels the original; otherwise it leaves the result
 * alone. validate chooses a path based on which of comp_4418, comp_4419 and comp_4421 are present.
 * It then calls method_72344 or method_72332 through the shadow declarations, so those calls pass
 * through the other two injections first. All three injections read the instance's components
 * through a cast of this, and treat a non-null method_72331 result as a failure.
 */
package rc55.mc.brpv.mixin;

import com.mojang.serialization.DataResult;

import net.minecraft.class_11555;
import net.minecraft.class_6497;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_11555.class_11556.class)
public abstract class PackVersionMixin {
	/**
	 * Shadowed so the injections can call the target's own methods; calling method_72344 or
	 * method_72332 from validate re-enters their head injections below.
	 */
	@Shadow protected abstract DataResult<class_6497<class_11555>> method_72344(int oldPackVersion, boolean bypassChecks, boolean allowOlderPacks, String packFormatProblem, String descriptionProblem);
	@Shadow protected abstract DataResult<class_6497<class_11555>> method_72332(int oldPackVersion, boolean bypassChecks, String packFormatProblem, String descriptionProblem);
	@Shadow protected abstract String method_72331(int min, int max);

	// Each injection returns early when its checks pass; otherwise the original validation runs.
	@Inject(
			at = @At("HEAD"),
			method = "validate",
			cancellable = true
	)
	public void validate(int oldPackVersion, boolean bypassChecks, boolean allowOlderPacks, String packFormatProblem, String descriptionProblem, CallbackInfoReturnable<DataResult<class_6497<class_11555>>> cir) {
		// Casting through Object lets the mixin reach the target instance's components, since the
		// mixin class is not declared as that type.
		class_11555.class_11556 $this = (class_11555.class_11556)(Object)this;
		boolean returnSuccess;
		// When only one of comp_4418 and comp_4419 is present, nothing is set and the original
		// handles the case.
		if ($this.comp_4418().isPresent() != $this.comp_4419().isPresent()) {
			returnSuccess = false;
		} else if (allowOlderPacks && $this.comp_4421().isEmpty()) {
			returnSuccess = false;
		} else if ($this.comp_4418().isPresent()) {
			// setReturnValue cancels the original, so whatever method_72344 yields, including a
			// success set by its own injection, becomes validate's result.
			cir.setReturnValue(this.method_72344(oldPackVersion, bypassChecks, allowOlderPacks, packFormatProblem, descriptionProblem));
			returnSuccess = false;
		} else if ($this.comp_4421().isPresent()) {
			cir.setReturnValue(this.method_72332(oldPackVersion, bypassChecks, packFormatProblem, descriptionProblem));
			returnSuccess = false;
		} else if (bypassChecks && $this.comp_4420().isPresent()) {
			returnSuccess = true;
		} else {
			returnSuccess = false;
		}

		if (returnSuccess) {
			cir.setReturnValue(DataResult.success(new class_6497(class_11555.method_72319($this.comp_4420().get()))));
		}
	}

	@Inject(
			at = @At("HEAD"),
			method = "method_72344",
			cancellable = true
	)
	public void validateVersions(int oldPackVersion, boolean bypassChecks, boolean allowOlderPacks, String packFormatProblem, String descriptionProblem, CallbackInfoReturnable<DataResult<class_6497<class_11555>>> cir) {
		class_11555.class_11556 $this = (class_11555.class_11556)(Object)this;
		boolean returnSuccess = true;
		// Both get calls rely on comp_4418 and comp_4419 being present, which validate checks
		// before delegating here.
		int min = $this.comp_4418().get().comp_4416();
		int max = $this.comp_4419().get().comp_4416();
		// A positive method_72326 result comparing the first bound to the second skips every check
		// and lets the original run.
		if ($this.comp_4418().get().method_72326($this.comp_4419().get()) > 0) {
			returnSuccess = false;
		} else {
			if ($this.comp_4421().isPresent()) {
				cir.setReturnValue(DataResult.success(new class_6497($this.comp_4418().get(), $this.comp_4419().get())));
			}

			// After this point a failed check only clears returnSuccess, so a value already set
			// above stays; without supported_formats the original method runs.
			if (min <= oldPackVersion || allowOlderPacks) {
				if (!$this.comp_4421().isPresent()) {
					return;
				}

				class_6497<Integer> range = $this.comp_4421().get();
				// The lower end of comp_4421 must equal min exactly.
				if (range.comp_1() != min) {
					returnSuccess = false;
				}

				// The upper bound may equal either max or oldPackVersion; with min=15, max=20 and
				// oldPackVersion=18, both 15–20 and 15–18 pass.
				if (range.comp_2() != max && range.comp_2() != oldPackVersion) {
					returnSuccess = false;
				}

				// Under bypassChecks, success also needs a present comp_4420 and a null
				// method_72331(min, max).
				if (bypassChecks) {
					if (!$this.comp_4420().isPresent()) {
						returnSuccess = false;
					}

					if (this.method_72331(min, max) != null) {
						returnSuccess = false;
					}
				}
			} else if (bypassChecks && $this.comp_4420().isPresent()) {
				if (this.method_72331(min, max) != null) {
					returnSuccess = false;
				}
			}
		}

		if (returnSuccess) {
			// The success carries the two bound objects themselves, not their integer values.
			cir.setReturnValue(DataResult.success(new class_6497($this.comp_4418().get(), $this.comp_4419().get())));
		}
	}

	@Inject(
			at = @At("HEAD"),
			method = "method_72332",
			cancellable = true
	)
	public void validateSupportedFormats(int oldPackVersion, boolean bypassChecks, String packFormatProblem, String descriptionProblem, CallbackInfoReturnable<DataResult<class_6497<class_11555>>> cir) {
		class_11555.class_11556 $this = (class_11555.class_11556)(Object)this;
		boolean returnSuccess = true;
		// The get call relies on comp_4421 being present; validate only delegates here in that
		// case.
		class_6497<Integer> range = $this.comp_4421().get();
		int min = range.comp_1();
		int max = range.comp_2();
		// Checks run only when max is at or below oldPackVersion and bypassChecks is set; otherwise
		// the result is always a success.
		if (max <= oldPackVersion && bypassChecks) {
			if (!$this.comp_4420().isPresent()) {
				returnSuccess = false;
			}

			if (this.method_72331(min, max) != null) {
				returnSuccess = false;
			}
		}

		if (returnSuccess) {
			// The integer range is converted with method_72374, passing method_72319, into the
			// result type.
			cir.setReturnValue(DataResult.success(new class_6497<>(min, max).method_72374(class_11555::method_72319)));
		}
	}
}
