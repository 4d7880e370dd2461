/*
 * Wraps the output stream in writeTo, so each write of the multipart body reports the running byte
 * total to the listener. The count starts at zero on each writeTo call.
 */
package com.mirevio.byb.physician.api;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 上传时报告已写出字节数的 MultipartEntity
 */
public class CustomMultipartEntity extends MultipartEntity {

	public interface ProgressListener {
		void transferred(long num);
	}

	private final ProgressListener listener;

	public CustomMultipartEntity(ProgressListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		super.writeTo(new CountingOutputStream(outstream, listener));
	}

	private static class CountingOutputStream extends FilterOutputStream {

		private final ProgressListener listener;
		private long transferred;

		CountingOutputStream(OutputStream out, ProgressListener listener) {
			super(out);
			this.listener = listener;
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// Passes the whole chunk on, because FilterOutputStream's own array write goes one
			// byte at a time.
			out.write(b, off, len);
			transferred += len;
			// Reports the cumulative total, not the chunk size: writes of 4096 and then 1000 bytes
			// report 4096 and then 5096.
			listener.transferred(transferred);
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			transferred++;
			listener.transferred(transferred);
		}
	}
}
