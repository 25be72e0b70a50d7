/*
 * Declares to the JSP container a String scripting variable, visible from the tag's start, named
 * by the tag's id attribute or "line" when id is absent.
 */
package com.cj.xpath;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class strVariable extends TagExtraInfo {

	@Override
	public VariableInfo[] getVariableInfo(TagData data) {
		String name = data.getAttributeString("id");
		if (name == null) {
			name = "line";
		}
		VariableInfo info = new VariableInfo(name, "java.lang.String", true,
				VariableInfo.AT_BEGIN);
		VariableInfo[] infos = { info };
		return infos;
	}
}
