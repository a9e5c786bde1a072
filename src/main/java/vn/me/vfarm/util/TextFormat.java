/*
 * Turns chat text into styled text in which each smiley code is drawn as its image. init must run
 * before parseSmileys or getInstance. It reads the smiley texts from resources, pairs each with
 * the drawable id at the same index of smileyIds, and compiles one regex that alternates all the
 * quoted texts. parseSmileys then lays an ImageSpan over every match.
 */
package vn.me.vfarm.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vn.me.vfarm.R;

public final class TextFormat {
	
	/**
	 * Index i must match entry i of default_smiley_texts; buildTextMap throws when the counts
	 * differ.
	 */
	public static final int[] smileyIds = new int[] {
		SmileyDrawables.getDrawableId(0),
		SmileyDrawables.getDrawableId(1),
		SmileyDrawables.getDrawableId(2),
		SmileyDrawables.getDrawableId(3),
		SmileyDrawables.getDrawableId(4),
		SmileyDrawables.getDrawableId(5),
		SmileyDrawables.getDrawableId(6),
		SmileyDrawables.getDrawableId(7),
		SmileyDrawables.getDrawableId(8),
		SmileyDrawables.getDrawableId(9),
		SmileyDrawables.getDrawableId(10),
		SmileyDrawables.getDrawableId(11),
		SmileyDrawables.getDrawableId(12),
		SmileyDrawables.getDrawableId(13),
		SmileyDrawables.getDrawableId(14),
		SmileyDrawables.getDrawableId(15),
		SmileyDrawables.getDrawableId(16),
		SmileyDrawables.getDrawableId(17),
		SmileyDrawables.getDrawableId(18),
		SmileyDrawables.getDrawableId(19),
		SmileyDrawables.getDrawableId(20),
		SmileyDrawables.getDrawableId(21),
		SmileyDrawables.getDrawableId(22),
		SmileyDrawables.getDrawableId(23),
		SmileyDrawables.getDrawableId(24)
	};
	
	private final Context context;
	private final Pattern pattern;
	private final String[] smileyTexts;
	private final HashMap textToIds;
	
	private static TextFormat instance;
	
	private TextFormat(Context context) {
		this.context = context;
		// Read first, since buildTextMap and buildPattern both use smileyTexts, and the map's
		// length check runs before the pattern is built.
		smileyTexts = this.context.getResources().getStringArray(R.array.default_smiley_texts);
		textToIds = buildTextMap();
		pattern = buildPattern();
	}
	
	public static SpannableStringBuilder parseSmileys(String input) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// If init was never called, instance is null and this throws NullPointerException.
		builder.append(instance.addSmileySpans(input));
		return builder;
	}
	
	private CharSequence addSmileySpans(CharSequence input) {
		SpannableStringBuilder builder = new SpannableStringBuilder(input);
		Matcher matcher = pattern.matcher(input);
		// Alternatives are tried in array order, so if ":)" comes before ":))", the longer code
		// shows as a smiley followed by ")".
		while (matcher.find()) {
			// The pattern holds only map keys, so the lookup always finds an id; a text listed
			// twice maps to its later id.
			int id = ((Integer)textToIds.get(matcher.group())).intValue();
			builder.setSpan(new ImageSpan(context, id), matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
	
	public final String getSmileyText(int pos) {
		return smileyTexts[pos];
	}
	
	public static TextFormat getInstance() {
		return instance;
	}
	
	public static void init(Context context) {
		instance = new TextFormat(context);
	}
	
	private HashMap buildTextMap() {
		if (smileyIds.length != smileyTexts.length)
			throw new IllegalStateException("Smiley resource ID/text mismatch");
		HashMap textIdMap = new HashMap(smileyTexts.length);
		for (int i = 0; i < smileyTexts.length; i++)
			textIdMap.put(smileyTexts[i], Integer.valueOf(smileyIds[i]));
		return textIdMap;
	}
	
	private Pattern buildPattern() {
		StringBuilder patternString = new StringBuilder(smileyTexts.length * 3);
		patternString.append('(');
		String smileyText;
		// The body takes the next text, and the update appends it quoted plus '|', giving
		// "(\Q:)\E|\Q:(\E|". The last '|' then becomes ')', and the length check guarantees 25
		// texts, so that '|' exists.
		for (Iterator iterator = Arrays.asList(smileyTexts).iterator();
				iterator.hasNext(); patternString.append(Pattern.quote(smileyText)).append('|'))
			smileyText = (String) iterator.next();
		patternString.replace(patternString.length() - 1, patternString.length(), ")");
		return Pattern.compile(patternString.toString());
	}

}
