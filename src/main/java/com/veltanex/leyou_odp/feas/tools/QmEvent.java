/*
 * Carries one File, fixed at construction, to whoever reads getFile.
 */
package com.veltanex.leyou_odp.feas.tools;

import java.io.File;

public class QmEvent {
	private final File file;

	public QmEvent(File file) {
		this.file = file;
	}
	public File getFile(){
		return file;
	}
}
