package com.midadex.framework.utilities;

import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.exception.NotImplementedException;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Iterates files with the given extension, one directory at a time. The root comes first, then
 * subdirectories depth-first, with files sorted within each directory. next() returns null when
 * exhausted instead of throwing.
 */
public class TaskFileWalker implements Iterator<File>
{
	private final List<String> _fileList = new CopyOnWriteArrayList<>();

	private final DirectoryWalker _directoryWalker;
	private final String _extension;
	private final AtomicInteger _currentFilePos = new AtomicInteger(0);
	private final AtomicBoolean _hasFile = new AtomicBoolean(false);
	private String _nextFile = null;
	private final String _protocol;
	private final String _path;
	private String _currentDir = "";

	private class DirectoryWalker implements Iterator<String>
	{
		private final List<File> _dirList = new CopyOnWriteArrayList<>();
		private final AtomicInteger _dirPos = new AtomicInteger(0);

		public DirectoryWalker(String path,
				boolean addSubDirs) throws IOException
		{
			_dirList.add(new File(path));

			if (addSubDirs)
			{
				initializeDirs(_dirList.get(0).getCanonicalPath());
			}
		}

		private void initializeDirs(String path) throws IOException
		{
			File[] tmpList = new File(path).listFiles(new FilterByDirs());

			if (tmpList != null)
			{
				for (File dir : tmpList)
				{
					// listFiles returns null only when the path cannot be listed, so every
					// listable directory is added.
					if (holdsValidFiles(dir.getCanonicalPath()))
					{
						_dirList.add(dir);
					}

					// Recursion continues into every subdirectory, whether or not it was added.
					initializeDirs(dir.getCanonicalPath());
				}
			}
		}

		private boolean holdsValidFiles(String path)
		{
			return (new File(path).listFiles(new FilterByExt())) != null;
		}

		@Override
		public boolean hasNext()
		{
			return (_dirList.size() > _dirPos.get());
		}

		@Override
		public String next()
		{
			String nextDir = null;

			if (hasNext())
			{
				try
				{
					nextDir = _dirList.get(_dirPos.get()).getCanonicalPath();
					_dirPos.incrementAndGet();
				}
				catch (IOException e)
				{
					CoreLogger.error(e);
				}
			}

			return (nextDir);
		}

		@Override
		public void remove()
		{
			throw (new NotImplementedException());
		}
	}

	private class FilterByExt implements FilenameFilter
	{
		@Override
		public boolean accept(File dir,
				String name)
		{
			String lowerName = name.toLowerCase();
			AtomicBoolean valid = new AtomicBoolean(false);

			try
			{
				// A file named exactly like the extension is rejected. _extension is lowercase, so
				// the suffix test ignores case. An empty extension accepts every non-directory
				// entry.
				if (name.equals(_extension))
				{
					valid.set(false);
				}
				else if (lowerName.endsWith(_extension)
						&& !isDirectory(dir, name))
				{
					valid.set(true);
				}
			}
			catch (IOException e)
			{
				CoreLogger.error(e);
			}

			return (valid.get());
		}
	}

	private class FilterByDirs implements FilenameFilter
	{
		@Override
		public boolean accept(File dir,
				String name)
		{
			boolean valid = false;

			try
			{
				if (isDirectory(dir, name))
				{
					valid = true;
				}
			}
			catch (IOException e)
			{
				CoreLogger.error(e);
			}

			return (valid);
		}
	}

	public TaskFileWalker(String path,
			String extension) throws IOException
	{
		// Must be set before the DirectoryWalker is built, because holdsValidFiles already filters
		// by _extension.
		_extension = getNormalizedExtension(extension);
		_directoryWalker = new DirectoryWalker(path, true);
		// Looks one file ahead so hasNext() works before the first next().
		_nextFile = findNextFile();
		_protocol = null;
		_path = path;
	}

	public TaskFileWalker(String path,
			String extension,
			String protocol) throws IOException
	{
		_extension = getNormalizedExtension(extension);
		_directoryWalker = new DirectoryWalker(path, true);
		_protocol = protocol;
		_path = path;
		_nextFile = findNextFile();
	}

	public TaskFileWalker(String path,
			String fileName,
			String extension,
			String protocol) throws IOException
	{
		_extension = getNormalizedExtension(extension);
		_protocol = protocol;
		_directoryWalker = new DirectoryWalker(path, false);
		// Consumes the only directory, so at most this one file is ever returned.
		_directoryWalker.next();
		_path = path;

		String name = path + "/" + fileName + extension;

		if ((new File(name.trim())).exists())
		{
			_nextFile = name;
		}
	}

	@Override
	public boolean hasNext()
	{
		// Only hasNext() latches this flag. reportEmptyDir warns unless hasNext() saw a pending
		// file at least once.
		_hasFile.set(_hasFile.get() | (_nextFile != null));

		return (_nextFile != null);
	}

	@Override
	public File next()
	{
		File file = null;

		if (_nextFile != null)
		{
			file = new File(_nextFile);
			_nextFile = findNextFile();
		}

		return (file);
	}

	/**
	 * "txt" or " TXT " becomes ".txt", and a blank argument gives "". Null throws.
	 */
	private String getNormalizedExtension(String extension)
	{
		String normalExt = "";

		if (extension.trim().length() > 0)
		{
			normalExt = "." + extension.trim();
		}

		return (normalExt.toLowerCase());
	}

	/**
	 * Skips directories without matching files by recursing, one level per consecutive such
	 * directory.
	 */
	private String findNextFile()
	{
		String file = null;

		if (_currentFilePos.get() < _fileList.size())
		{
			file = _fileList.get(_currentFilePos.get());
			_currentFilePos.incrementAndGet();
		}
		else if (_directoryWalker.hasNext())
		{
			_currentDir = _directoryWalker.next();
			fillFileList();
			_currentFilePos.set(0);
			file = findNextFile();
		}

		return (file);
	}

	private void fillFileList()
	{
		_fileList.clear();

		for (String name : getFilesFromDir(_currentDir))
		{
			_fileList.add(name);
		}
	}

	private List<String> getFilesFromDir(String dir)
	{
		List<String> fileList = new CopyOnWriteArrayList<>();

		File[] files = new File(dir).listFiles(new FilterByExt());

		if (files != null)
		{
			// Sorted in File's natural path order. Entries whose names start with a dot are logged
			// and skipped.
			Arrays.sort(files);

			for (File f : files)
			{
				try
				{
					if (!f.getName().startsWith("."))
					{
						fileList.add(f.getCanonicalPath());
					}
					else
					{
						CoreLogger
							.info("getFilesFromDir/skipping : " + f.getCanonicalPath());
					}
				}
				catch (IOException e)
				{
					CoreLogger.error("getFilesFromDir/file error : " + e.getMessage());
				}
			}
		}

		return (fileList);
	}

	@Override
	public void remove()
	{
		throw (new NotImplementedException());
	}

	private boolean isDirectory(File dir,
			String name) throws IOException
	{
		return (new File(dir.getCanonicalPath() + "/" + name).isDirectory());
	}

	public String getProtocol()
	{
		return (_protocol);
	}

	public void reportEmptyDir()
	{
		if (!_hasFile.get())
		{
			CoreLogger.warning("reportEmptyDir/no files found! path=\""
					+ FileUtilities.cannonicalizePath(_path, true, false)
					+ ", extension="
					+ _extension);
		}
	}
}
