/*
 * Holds the mod's settings in two Forge config specs plus plain static fields with defaults. The
 * server spec covers lacing limits, tolerance, withdrawal, overdose and per-drug durations and
 * effects; the common spec covers trades and visual effects. Readers such as getmaxlacing,
 * getdrugduration and getdrugeffects use the spec value once its spec is loaded, and otherwise
 * fall back to a static default or the caller's value, swallowing any exception. load fills three
 * static fields from a hand-parsed TOML file. The static block at the end builds both specs; it
 * relies on the default lists above being initialized first, as Java runs static initializers in
 * textual order.
 */
package net.cytera;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public class config {
	private static final ForgeConfigSpec.Builder serverbuilder = new ForgeConfigSpec.Builder();
	/**
	 * Each entry is "name=number", and getdrugduration matches on the name before "=".
	 */
	public static final List<String> defaultdrugdurations = List.of("lsd=2400", "meth=1800", "crack=600",
			"fentanyl=1200", "nitazene=1200", "heroin=7200", "cocaine=1200", "weed=1200", "thc_cookie=3600",
			"shrooms=1800", "mdma=2400", "dmt=600", "lean=2000", "benzos=2400", "caffeine=1200", "adderall=2400",
			"benadryl=1200", "nicotine=600", "cigar=900");
	/**
	 * Each entry maps a name to a comma-separated list of effect specs, which getdrugeffects hands
	 * back unparsed.
	 */
	public static final List<String> defaultdrugeffects = List.of("lsd=cytera:lsd_high:0",
			"meth=cytera:meth_high:0", "crack=cytera:crack_high:0", "fentanyl=cytera:fentanyl_high:0",
			"nitazene=cytera:nitazene_high:0", "heroin=cytera:heroin_high:1",
			"cocaine=cytera:cocaine_high:0", "weed=cytera:weed_high:0", "thc_cookie=cytera:weed_high:0",
			"shrooms=cytera:shrooms_high:0", "mdma=cytera:mdma_high:0", "dmt=cytera:dmt_high:0",
			"lean=cytera:lean_high:0,minecraft:confusion:0:600", "benzos=cytera:benzos_high:0",
			"caffeine=cytera:caffeine_high:0", "adderall=cytera:adderall_high:0",
			"benadryl=cytera:benadryl_high:0", "nicotine=cytera:nicotine_high:0",
			"cigar=cytera:cigar_high:0");
	public static final ForgeConfigSpec.IntValue maxlacesperitem;
	public static final ForgeConfigSpec.BooleanValue enabletolerance;
	public static final ForgeConfigSpec.DoubleValue toleranceratemultiplier;
	public static final ForgeConfigSpec.BooleanValue enablewithdrawal;
	public static final ForgeConfigSpec.BooleanValue enableoverdose;
	public static final ForgeConfigSpec.DoubleValue overdosethreshold;
	public static final ForgeConfigSpec.ConfigValue<List<? extends String>> drugdurations;
	public static final ForgeConfigSpec.ConfigValue<List<? extends String>> drugeffects;
	public static final ForgeConfigSpec serverspec;
	private static final ForgeConfigSpec.Builder commonbuilder;
	public static final ForgeConfigSpec.BooleanValue enablevillagertrades;
	public static final ForgeConfigSpec.DoubleValue shaderfadespeed;
	public static final ForgeConfigSpec.BooleanValue enableshaders;
	public static final ForgeConfigSpec.DoubleValue shaderintensitymultiplier;
	public static final ForgeConfigSpec.BooleanValue enableparanoia;
	public static final ForgeConfigSpec.BooleanValue enablecamerawobble;
	public static final ForgeConfigSpec.BooleanValue enablechemtooltips;
	public static final ForgeConfigSpec commonspec;
	public static final ForgeConfigSpec spec;
	/**
	 * Plain fields set in the static block; maxlacing, potencyrewardscale and tolerancedecayrate
	 * can be overwritten by load.
	 */
	public static int maxlacing;
	public static float potencyrewardscale;
	public static float tolerancedecayrate;
	public static long shaderswitchholdms;
	public static boolean colorblindmode;
	public static float shaderintensityscale;
	public static boolean reduceflashing;
	public static boolean reducemotion;
	private static final Path configpath;
	/**
	 * Returns the server spec value once that spec is loaded, otherwise maxlacing, which is 5
	 * unless load changed it.
	 */
	public static int getmaxlacing() {
		try {
			if (serverspec != null && serverspec.isLoaded() && maxlacesperitem != null)
				return maxlacesperitem.get();
		} catch (final Exception ex) {
		}
		return maxlacing;
	}
	/**
	 * Defaults to true whenever the common spec isn't loaded or reading it throws.
	 */
	public static boolean enablevillagertrades() {
		try {
			if (commonspec == null || !commonspec.isLoaded() || enablevillagertrades == null)
				return true;
			return (boolean) enablevillagertrades.get();
		} catch (final Exception ex) {
			return true;
		}
	}
	/**
	 * Matching is case-insensitive on "name=", so "Heroin" finds "heroin=7200" and returns 7200.
	 * Only the first entry with that prefix is read; its value is raised to at least 20, and text
	 * that doesn't parse lands in the catch and gives fallback.
	 */
	public static int getdrugduration(final String drug, final int fallback) {
		if (drug == null || drug.isEmpty())
			return fallback;
		try {
			if (serverspec != null && serverspec.isLoaded() && drugdurations != null) {
				final String prefix = drug.toLowerCase() + "=";
				for (final String entry : drugdurations.get()) {
					if (entry == null)
						continue;
					final String trimmed = entry.trim();
					if (!trimmed.toLowerCase().startsWith(prefix))
						continue;
					final int val = Integer.parseInt(trimmed.substring(prefix.length()).trim());
					return Math.max(20, val);
				}
				return fallback;
			}
			return fallback;
		} catch (final Exception ex) {
			return fallback;
		}
	}
	/**
	 * Ratio of the configured duration to baseline; for example, a baseline of 1200 with
	 * "heroin=7200" gives 6.0. With no entry, the fallback is baseline itself, so the scale is
	 * 1.0.
	 */
	public static float getdrugdurationscale(final String drug, final int baseline) {
		if (baseline <= 0)
			return 1.0f;
		return getdrugduration(drug, baseline) / (float) baseline;
	}
	/**
	 * Returns null for a null or empty name, an unloaded spec, no matching entry, or any
	 * exception.
	 */
	public static String getdrugeffects(final String drug) {
		if (drug == null || drug.isEmpty())
			return null;
		try {
			if (serverspec != null && serverspec.isLoaded() && drugeffects != null) {
				final String prefix = drug.toLowerCase() + "=";
				for (final String entry : drugeffects.get()) {
					if (entry == null)
						continue;
					final String trimmed = entry.trim();
					if (!trimmed.toLowerCase().startsWith(prefix))
						continue;
					// Returns the raw text after "name=". For lean that is
					// "cytera:lean_high:0,minecraft:confusion:0:600", and callers do the
					// splitting.
					return trimmed.substring(prefix.length()).trim();
				}
				return null;
			}
			return null;
		} catch (final Exception ex) {
			return null;
		}
	}
	/**
	 * Reads the file as simple key = value lines, skipping blank lines and "[section]" headers; a
	 * missing file calls save() and leaves the defaults in place.
	 */
	public static void load() {
		try {
			if (!Files.exists(configpath)) {
				save();
				return;
			}
			final List<String> lines = Files.readAllLines(configpath);
			for (final String raw : lines) {
				final String line = raw.trim();
				if (line.isEmpty() || line.startsWith("["))
					continue;
				final int idx = line.indexOf('=');
				// idx <= 0 drops lines with no '=' or with an empty key.
				if (idx <= 0)
					continue;
				final String key = line.substring(0, idx).trim();
				String val = line.substring(idx + 1).trim();
				if (val.startsWith("\"") && val.endsWith("\"") && val.length() >= 2)
					val = val.substring(1, val.length() - 1);
				// Underscores are dropped and case is folded, so "max_laces_per_item" and
				// "MaxLacing" both match; unrecognised keys fall through to the continue and are
				// ignored.
				final String norm = key.replace("_", "").toLowerCase();
				// A value that is not a number skips its own line only.
				try {
					// Values are clamped: maxlacing to at least 1, and both rates to at least 0.
					if (norm.equals("maxlacesperitem") || norm.equals("maxlacing"))
						maxlacing = Math.max(1, Integer.parseInt(val));
					if (norm.equals("potencyrewardscale") || norm.equals("potencyreward"))
						potencyrewardscale = Math.max(0.0f, Float.parseFloat(val));
					if (!norm.equals("tolerancedecayrate") && !norm.equals("tolerancedecay"))
						continue;
					tolerancedecayrate = Math.max(0.0f, Float.parseFloat(val));
				} catch (final NumberFormatException ex) {
				}
			}
		} catch (final Exception ex) {
		}
	}
	public static void save() {
	}
	static {
		// The default of 5 matches the static maxlacing set below, so getmaxlacing gives 5 either
		// way until something is configured.
		maxlacesperitem = serverbuilder.defineInRange("maxlacesperitem", 5, 1, 20);
		enabletolerance = serverbuilder.define("enabletolerance", true);
		toleranceratemultiplier = serverbuilder.defineInRange("toleranceratemultiplier", 1.0, 0.1, 5.0);
		enablewithdrawal = serverbuilder.define("enablewithdrawal", true);
		enableoverdose = serverbuilder.define("enableoverdose", true);
		overdosethreshold = serverbuilder.defineInRange("overdosethreshold", 2.5, 1.0, 10.0);
		// Entries must be strings containing '=' to pass validation.
		drugdurations = serverbuilder.defineList("drugdurations", defaultdrugdurations,
				o -> o instanceof String && ((String) o).contains("="));
		drugeffects = serverbuilder.defineList("drugeffects", defaultdrugeffects,
				o -> o instanceof String && ((String) o).contains("="));
		serverspec = serverbuilder.build();
		commonbuilder = new ForgeConfigSpec.Builder();
		enablevillagertrades = commonbuilder.define("enablevillagertrades", true);
		shaderfadespeed = commonbuilder.defineInRange("shader_fade_speed", 0.05, 0.01, 1.0);
		enableshaders = commonbuilder.define("enableshaders", true);
		shaderintensitymultiplier = commonbuilder.defineInRange("shaderintensitymultiplier", 1.0, 0.1, 2.0);
		enableparanoia = commonbuilder.define("enableparanoia", true);
		enablecamerawobble = commonbuilder.define("enablecamerawobble", true);
		enablechemtooltips = commonbuilder.define("enablechemtooltips", true);
		commonspec = commonbuilder.build();
		// spec refers to the common spec, not the server spec.
		spec = commonspec;
		maxlacing = 5;
		potencyrewardscale = 1.0f;
		tolerancedecayrate = 0.01f;
		shaderswitchholdms = 1500L;
		colorblindmode = false;
		shaderintensityscale = 1.0f;
		reduceflashing = false;
		reducemotion = false;
		// load resolves this path relative to the working directory.
		configpath = Path.of("config", "create-cytera.toml");
	}
}
