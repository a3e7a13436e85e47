/*
 * Fetches one feed per queued intent on the IntentService worker thread and writes its entries
 * through a FeedWriter. onHandleIntent reads the channel id, URL and flags from the extras,
 * broadcasts a start action and stores a refresh timestamp in preferences. It then downloads the
 * URL, unwraps gzip and hands the stream to a runner built from parse steps, between
 * FeedWriter.begin and finish. Non-Flickr bodies are sniffed from their first 1024 bytes to pick
 * RDF, RSS and Atom steps, while the Flickr path always uses RSS steps. Afterwards stale entries
 * may be deleted and an end broadcast sent; the static activeParser and activeFeedCount are shared
 * with onDestroy, and errors surface as toasts posted to the main-thread Handler.
 */
package com.ixlerel.dev18147.app818463;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;

public class RssService extends IntentService {
	/**
	 * Overwritten from the extras on each intent; Bundle.getLong yields 0 when CHANNEL_ID is
	 * absent.
	 */
	private long channelId = -1L;
	private String feedUrl = "";
	private WeakReference<Handler> handlerRef = null;
	private Handler handler = null;
	private FeedWriter channelWriter = null;
	private FeedParserFactory feedParsers = new FeedParserFactory();
	/**
	 * Static so onDestroy can reach the runner that onHandleIntent is driving; set just before
	 * each parse and cleared at the end of the call.
	 */
	private static com.a.a.a_2<FeedWriter> activeParser = null;
	/**
	 * Raised before each fetch and lowered after it; the end broadcast is sent only when it is
	 * back at zero.
	 */
	private static int activeFeedCount = 0;

	private void showToast(String text) {
		// Toasts are posted to the Handler created in onCreate on the main thread. Before
		// onCreate the message is dropped.
		if (handlerRef == null) {
			return;
		}

		// If the reference has been cleared, the toast is dropped without error.
		Handler handler = handlerRef.get();

		if (handler != null) {
			handler.post(new ToastRunnable(text));
		}
	}

	/**
	 * IntentService uses this name for its worker thread.
	 */
	public RssService() {
		super("RssService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
		handlerRef = new WeakReference<Handler>(handler);
	}
	
	@Override
	public void onDestroy() {
		// Clearing e on a runner still in progress makes feedParsed read false if this happens
		// before onHandleIntent reads it back, so the stale-entry delete is skipped.
		if (activeParser != null) {
			activeParser.e = false;
			activeParser = null;
		}
		
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		// Reset so a URL from an earlier intent is not reused; getString below may still set it to
		// null when URL is absent, which the Pinterest check allows for.
		feedUrl = "";

		if (extras != null) {
			channelId = extras.getLong("CHANNEL_ID");
			feedUrl = extras.getString("URL");
			boolean mediaSupport = extras.getBoolean("MEDIA_SUPPORT");
			boolean isFlickr = extras.getBoolean("FLICKR_ACTIVITY", false);

			// add intent for feed processing start
			Intent startIntent = new Intent();
			startIntent.setAction("com.ixlerel.dev18147.app818463.intent.action.FEED_STARTING");
			startIntent.addCategory(Intent.CATEGORY_DEFAULT);
			startIntent.putExtra("URL", feedUrl);
			startIntent.putExtra("STARTING", true);
			sendBroadcast(startIntent);
			activeFeedCount += 1;

			// This is taken before the fetch and stored under the channel id. After a parse that ran to
			// its end, the cleanup below deletes this channel's entries whose last_update is earlier
			// than this value.
			String lastRefresh = TimestampUtils.now();
			boolean feedParsed = false;
			String channelIdString = String.valueOf(channelId);
			SharedPreferences myPrefs = this.getSharedPreferences("com.ixlerel.dev18147.app818463.RssRefreshDates",
					MODE_PRIVATE);

			// The timestamp is stored under the channel id as a string key, and commit writes it
			// synchronously before the fetch begins.
			if (myPrefs != null) {
				SharedPreferences.Editor prefsEditor = myPrefs.edit();

				if (prefsEditor != null) {
					prefsEditor.putString(channelIdString, lastRefresh);
					prefsEditor.commit();
				}
			}

			// The Flickr path differs: no sniffing, only RSS steps with media forced on, redirects
			// disabled and a different user agent.
			if (!isFlickr) {
				ContentResolver contentResolver = getContentResolver();
				boolean isPinterest = feedUrl != null && !feedUrl.equals("") && feedUrl.contains("www.pinterest.com");
				channelWriter = new FeedWriter(contentResolver, channelId, mediaSupport, isPinterest);
				channelWriter.begin();

				// This sets a JVM-wide system property on every call, in addition to the
				// USER_AGENT parameter set on this client below.
				System.setProperty("httpclient.useragent", "Mozilla/5.0 (com.ixlerel.dev18147.app818463)");
				HttpClient httpClient = new DefaultHttpClient();
				HttpParams httpClientParams = httpClient.getParams();

				try {
					HttpGet httpGet = new HttpGet(feedUrl);
					// 10000 ms gives a 10 second socket read timeout; no connection timeout is set
					// here.
					httpClientParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
					httpClientParams.setParameter(CoreProtocolPNames.USER_AGENT, "Mozilla/5.0 (com.ixlerel.dev18147.app818463)");
					HttpClientParams.setRedirecting(httpClientParams, true);
					HttpResponse httpResponse = httpClient.execute(httpGet);
					InputStream httpInputStream = httpResponse.getEntity().getContent();
					Header contentEncoding = httpResponse.getFirstHeader("Content-Encoding");
					InputStream feedInputStream;
					// Only a gzip Content-Encoding is unwrapped; any other encoding is passed
					// through as received.
					if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
						feedInputStream = new GZIPInputStream(httpInputStream);
					} else {
						feedInputStream = httpInputStream;
					}

					PushbackInputStream pushbackInputStream = null;

					try {
						SkipSafeInputStream webStream = new SkipSafeInputStream(feedInputStream);
						// The pushback buffer holds 1024 bytes, the same size as firstBytes, so
						// everything sniffed can be unread.
						pushbackInputStream = new PushbackInputStream(webStream, 1024);
						byte firstBytes[] = new byte[1024];
						// One read may return fewer than 1024 bytes, or -1 on an empty body. The
						// String is built from the whole array in the default charset, so a tag is
						// found only if it lies within the bytes of this first read.
						int firstBytesLen = pushbackInputStream.read(firstBytes);
						String firstChars = new String(firstBytes);

						boolean isRDFXML = firstChars.contains("<rdf:RDF");
						boolean isATOM = firstChars.contains("<feed");
						boolean isRSS = firstChars.contains("<rss");

						// Pushing the bytes back lets the parser see the body from its first byte;
						// nothing is unread when the read returned -1 or 0.
						if (firstBytesLen > 0) {
							pushbackInputStream.unread(firstBytes, 0, firstBytesLen);
						}

						// For example, a body starting with <html> contains none of the three
						// tags, so both RSS and Atom steps are added.
						if (!isRDFXML && !isATOM && !isRSS) {
							// brute force unknown content type
							isATOM = isRSS = true;
						}

						// Steps are appended in the order RDF, RSS, Atom; a body containing both
						// <rss and <feed gets its RSS steps ahead of its Atom steps.
						ArrayList parseSteps = new ArrayList();

						if (isRDFXML) {
							feedParsers.addParseSteps(parseSteps,
									new FeedParserFactory.RdfFeedParser(), mediaSupport, true);
							feedParsers.addParseSteps(parseSteps,
									new FeedParserFactory.RdfContentParser(), mediaSupport, true);
						}
						if (isRSS) {
							feedParsers.addParseSteps(parseSteps,
									new FeedParserFactory.RssFeedParser(mediaSupport), mediaSupport, true);
						}
						if (isATOM) {
							feedParsers.addParseSteps(parseSteps,
									new FeedParserFactory.AtomFeedParser(), mediaSupport, true);
						}
						
						com.a.a.a.b[] parseStepsArray = (com.a.a.a.b[]) parseSteps
								.toArray(new com.a.a.a.b[parseSteps.size()]);
						com.a.a.a_2<FeedWriter> parserRunner = 
								new com.a.a.a_2<FeedWriter>(parseStepsArray);

						// Published before the parse starts so onDestroy can reach it while a() is
						// still running.
						activeParser = parserRunner;
						parserRunner.a(pushbackInputStream, channelWriter);
						// e is still set unless onDestroy cut the parse short.
						feedParsed = parserRunner.e;
					} catch (com.a.a.b e) {
						showToast(getString(R.string.error_parsing_xml));
					} catch (Exception e) {
						showToast(getString(R.string.error_parsing_xml));
					} finally {
						if (pushbackInputStream != null) {
							pushbackInputStream.close();
						}

						// Also runs when building the wrappers failed, so the decoded stream is
						// closed in that case too.
						feedInputStream.close();
					}
				} catch (UnknownHostException e) {
					showToast(getString(R.string.unable_to_resolve_host));
				} catch (IOException e) {
					// The exception's own message is shown, and it may be null.
					showToast(e.getMessage());
				} catch (IllegalArgumentException e) {
					showToast(e.getMessage());
				} catch (IllegalStateException e) {
					showToast(getString(R.string.invalid_url_unable_to_process_data));
				}
			} else {
				ContentResolver contentResolver = getContentResolver();
				// Media support is forced on and the Pinterest flag off, whatever the extras say.
				channelWriter = new FeedWriter(contentResolver, channelId, true, false);
				channelWriter.begin();

				System.setProperty("httpclient.useragent", "com.ixlerel.dev18147.app818463");
				HttpClient httpClient = new DefaultHttpClient();
				HttpParams httpClientParams = httpClient.getParams();

				try {
					HttpGet httpGet = new HttpGet(feedUrl);
					httpClientParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
					HttpClientParams.setRedirecting(httpClientParams, false);
					HttpResponse httpResponse = httpClient.execute(httpGet);
					InputStream httpInputStream = httpResponse.getEntity().getContent();
					Header contentEncoding = httpResponse.getFirstHeader("Content-Encoding");
					InputStream feedInputStream = httpInputStream;
					if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
						feedInputStream = new GZIPInputStream(httpInputStream);
					}

					PushbackInputStream pushbackInputStream = null;

					try {
						// Nothing is read ahead here, so the pushback buffer stays unused and the
						// stream reaches the parser as received.
						pushbackInputStream = new PushbackInputStream(feedInputStream, 1024);
						ArrayList parseSteps = new ArrayList();

						feedParsers.addParseSteps(parseSteps,
								new FeedParserFactory.RssFeedParser(true), true, false);

						com.a.a.a.b[] parseStepsArray = (com.a.a.a.b[]) parseSteps
								.toArray(new com.a.a.a.b[parseSteps.size()]);
						com.a.a.a_2<FeedWriter> parserRunner = 
								new com.a.a.a_2<FeedWriter>(parseStepsArray);

						activeParser = parserRunner;
						parserRunner.a(pushbackInputStream, channelWriter);
						feedParsed = parserRunner.e;
					} catch (com.a.a.b e) {
						showToast(getString(R.string.error_parsing_xml));
					} catch (Exception e) {
						showToast(getString(R.string.error_parsing_xml));
					} finally {
						if (pushbackInputStream != null) {
							pushbackInputStream.close();
						}

						feedInputStream.close();
					}
				} catch (UnknownHostException e) {
					showToast(getString(R.string.unable_to_resolve_host));
				} catch (IOException e) {
					showToast(e.getMessage());
				} catch (IllegalArgumentException e) {
					showToast(e.getMessage());
				} catch (IllegalStateException e) {
					showToast(getString(R.string.invalid_url_unable_to_process_data));
				}
			}

			// Pairs with begin above and is reached after success or after any of the errors
			// caught above.
			channelWriter.finish();

			activeFeedCount -= 1;
			// An absent flag defaults to false, so stale entries are kept unless the sender asks
			// otherwise.
			boolean removeNotInFeed = extras.getBoolean("REMOVE_ITEMS_NOT_IN_FEED", false);

			// Requiring feedParsed keeps a failed or cut-short fetch from deleting entries.
			if (removeNotInFeed && feedParsed) {
				// clean old entries
				ContentResolver contentResolver = getContentResolver();

				String[] where_args = new String[] { String.valueOf(channelId), lastRefresh }; // last_update
																								// <
																								// lastrefresh
				contentResolver.delete(FeedContract.EntryColumns.CONTENT_URI, "channel_id= ? AND last_update < ?",
						where_args);
			}

			// The broadcast carries this call's URL with STARTING false.
			if (activeFeedCount == 0) {
				Intent endIntent = new Intent();
				endIntent.setAction("com.ixlerel.dev18147.app818463.intent.action.FEED_PROCESSED");
				endIntent.addCategory(Intent.CATEGORY_DEFAULT);
				endIntent.putExtra("URL", feedUrl);
				endIntent.putExtra("STARTING", false);
				sendBroadcast(endIntent);
			}

			// Cleared so a later onDestroy does not touch a finished runner.
			if (activeParser != null) {
				activeParser = null;
			}
		}
	}

	/**
	 * skip keeps calling the wrapped stream until byteCount bytes are skipped. When the wrapped
	 * skip returns 0, one byte is read to tell a stall from the end: a byte counts as 1 skipped,
	 * and -1 returns the short total. For skip(10) with wrapped skips of 4, then 0, then 5, the
	 * total goes 4, then 5 after the read byte, then 10. A zero or negative count returns 0.
	 */
	static final class SkipSafeInputStream extends FilterInputStream {

		public SkipSafeInputStream(InputStream in) {
			super(in);
		}

		@Override
		public final long skip(long byteCount) throws IOException {
			long skipped = 0L;
			while (skipped < byteCount) {
				long x = in.skip(byteCount - skipped);
				if (x == 0L) {
					if (read() < 0)
						return skipped;
					x = 1L;
				}
				skipped += x;
			}
			return skipped;
		}

	}

	/**
	 * Being a non-static inner class, it uses the enclosing service as the toast's Context; run
	 * executes on the Handler's thread.
	 */
	final class ToastRunnable implements Runnable {
		String message;

		public ToastRunnable(String text) {
			message = text;
		}

		public final void run() {
			Toast.makeText(RssService.this, message, Toast.LENGTH_SHORT).show();
		}
	}
}
