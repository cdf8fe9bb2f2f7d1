/*
 * Splits the payment result string into its resultStatus and result values with one regular
 * expression. The memo value is matched but not kept. Each getter returns null when its key is
 * absent or the input was null.
 */
package com.melrono.taojinzi.pay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the string PayTask.pay returns: resultStatus={..};memo={..};result={..}
 */
public class AlipayResult {
	/**
	 * The lookahead lets a value contain braces: the lazy (.*?) stops only at a } that is followed
	 * by ;key= or by the end. So result={a{b}} yields a{b}. DOTALL lets a value span several
	 * lines.
	 */
	private static final Pattern PART = Pattern.compile(
			"(resultStatus|memo|result)=\\{(.*?)\\}(?=;(?:resultStatus|memo|result)=|$)", Pattern.DOTALL);
	private String resultStatus;
	private String result;

	public AlipayResult(String rawResult) {
		if (rawResult == null)
			return;
		Matcher m = PART.matcher(rawResult);
		// If a key appears twice, the later match overwrites the earlier one.
		while (m.find()) {
			if (m.group(1).equals("resultStatus"))
				resultStatus = m.group(2);
			else if (m.group(1).equals("result"))
				result = m.group(2);
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
