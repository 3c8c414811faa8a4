// Stand-in for Minecraft 1.20.1's DefaultVertexFormat (not the real game): the vanilla formats the mod names, by their element lists.
package com.mojang.blaze3d.vertex;

import com.google.common.collect.ImmutableMap;

public class DefaultVertexFormat {
	/**
	 * Elements here carry only a name and a count, without Minecraft's data type, usage and index,
	 * so these formats know no byte sizes or offsets.
	 */
	public static final VertexFormatElement f_85804_ = new VertexFormatElement("Position", 3); // ELEMENT_POSITION
	public static final VertexFormatElement f_85805_ = new VertexFormatElement("Color", 4); // ELEMENT_COLOR
	public static final VertexFormatElement f_85806_ = new VertexFormatElement("UV0", 2); // ELEMENT_UV0
	public static final VertexFormatElement f_85807_ = new VertexFormatElement("UV1", 2); // ELEMENT_UV1
	public static final VertexFormatElement f_85808_ = new VertexFormatElement("UV2", 2); // ELEMENT_UV2
	public static final VertexFormatElement f_85809_ = new VertexFormatElement("Normal", 3); // ELEMENT_NORMAL
	public static final VertexFormatElement f_85810_ = new VertexFormatElement("Padding", 1); // ELEMENT_PADDING

	public static final VertexFormat f_85812_ = new VertexFormat(ImmutableMap.<String, VertexFormatElement>builder() // NEW_ENTITY
			.put("Position", f_85804_).put("Color", f_85805_).put("UV0", f_85806_).put("UV1", f_85807_).put("UV2", f_85808_).put("Normal", f_85809_).put("Padding", f_85810_).build());
	public static final VertexFormat f_85815_ = new VertexFormat(ImmutableMap.<String, VertexFormatElement>builder() // POSITION_COLOR
			.put("Position", f_85804_).put("Color", f_85805_).build());
	public static final VertexFormat f_85819_ = new VertexFormat(ImmutableMap.<String, VertexFormatElement>builder() // POSITION_TEX_COLOR
			.put("Position", f_85804_).put("UV0", f_85806_).put("Color", f_85805_).build());
	public static final VertexFormat f_166851_ = new VertexFormat(ImmutableMap.<String, VertexFormatElement>builder() // POSITION_COLOR_NORMAL
			.put("Position", f_85804_).put("Color", f_85805_).put("Normal", f_85809_).put("Padding", f_85810_).build());
}
