package com.prirodor.io;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

/**
 * Provide utilities which are not available through the 'java.io.File' class.
 */
public abstract class FileUtilities
{
	private FileUtilities()
	{
	}

	/**
	 * Express file relative to home.  If the two share no leading path
	 * element, the full path of file is returned; if home is null, file
	 * itself is returned.
	 */
	public static File getRelativeFile(File home, File file)
	{
		// With a null home the file is returned unchanged, whether relative or absolute.
		if (home == null) return file;
		
		File canonicalHome;
		File canonicalFile;

		try
		{
			canonicalHome = home.getCanonicalFile();
			canonicalFile = file.getCanonicalFile();
		}
		catch (IOException error)
		{
			// If either path cannot be canonicalized, both fall back to their given form so they
			// are compared alike.
			canonicalHome = home;
			canonicalFile = file;
		}

		String [] homeNames = getNames(canonicalHome);
		String [] fileNames = getNames(canonicalFile);

		int pos = 0;

		for (int i = 0, l = Math.min(homeNames.length, fileNames.length); i < l; i++)
		{
			if (!homeNames[i].equals(fileNames[i])) break;
			pos++;
		}

		File result = null;

		// With no common root, no ".." steps are added and the result is the full path of file.
		if (pos > 0)
		{
			// One ".." per home element beyond the common prefix; home /a/b/c and file /a/d give
			// ../../d.
			for (int i = 0, l = homeNames.length-pos; i < l; i++)
			{
				result = new File(result, "..");
			}
		}

		for (int i = pos, l = fileNames.length; i < l; i++)
		{
			result = new File(result, fileNames[i]);
		}

		// Null when file equals home, as nothing is left to append.
		return result;
	}

	public static String [] getNames(File file)
	{
		List < String > names = new Vector< String > ();

		File parent = file;

		while (parent != null)
		{
			// A root has an empty name, so its path such as "/" stands in; names run from root to
			// leaf.
			names.add(0, parent.getName().length() == 0 ? parent.getPath() : parent.getName());

			parent = parent.getParentFile();
		}

		return names.toArray(new String [names.size()]);
	}

}
