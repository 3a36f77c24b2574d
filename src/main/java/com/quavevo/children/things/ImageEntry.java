/*
 * Parses one tab-separated line into fields, keeping the first as index and the second as the
 * image name used to build asset paths.
 */
package com.quavevo.children.things;

/**
 * row-length data elements, one for each line entry of file
 *
 */
public final class ImageEntry
{
	String index;
	private String imageName;
	private String column2, column3, column4, column5, column6, column7, column8, column9, column10, column11, column12, column13, column14;
	public ImageEntry(String row)
	{
		// Split drops trailing empty fields, and a row with fewer than 15 fields throws at the
		// first missing index; e.g. the row 3, tab, ball sets index "3" and imageName "ball" only.
		String[] rawData = row.split("\\t");
		try
		{
			index = rawData[0];
			this.imageName = rawData[1];
			this.column2 = rawData[2];
			this.column3 = rawData[3];
			this.column4 = rawData[4];
			this.column5 = rawData[5];
			this.column6 = rawData[6];
			this.column7 = rawData[7];
			this.column8 = rawData[8];
			this.column9 = rawData[9];
			this.column10 = rawData[10];
			this.column11 = rawData[11];
			this.column12 = rawData[12];
			this.column13 = rawData[13];
			this.column14 = rawData[14];
		}
		catch (Exception e) {
			// shorter rows leave the remaining columns unset
		}
	}
	public final String getImageName()
	{
		return imageName;
	}
}
