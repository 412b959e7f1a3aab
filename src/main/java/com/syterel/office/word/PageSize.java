/*
 * Holds a width and height pair, set only through the constructor and read through package-private
 * getters, alongside a static check that either prints a notice and returns or throws IOException.
 * The check first compares the current time with a fixed parsed date. It then looks for a marker
 * file under the user's home directory: on the first run it creates the file, and on later runs it
 * fails once one calendar month has passed since the file's last-modified time. If checking for or
 * creating the marker throws, the check only fails when the day of month is below 8 and the
 * day-of-week value is 3.
 */
package com.syterel.office.word;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

final class PageSize {

	private int width;
	private int height;
	
	// Evaluation check: fails after a fixed end date or one month after the marker file in the user's home was created.
	static void checkEvaluation() throws IOException {

		try {

			// A ParseException from this parse is caught at the bottom of the method and rethrown
			// as the same expired IOException.
			Date endDate = new SimpleDateFormat("yyyy-MM-dd").parse("2022-06-30");

			Date currentDate = Calendar.getInstance().getTime(); 

			if (endDate.before(currentDate)) {

				throw new IOException("JWord 1.1.100 evaluation version, www.docsvendor.example. Evaluation version has expired."); 
			}
			else {
				System.out.println("JWord 1.1.100 evaluation version, www.docsvendor.example."); 
			}

			// The path is built from system properties, so it follows whatever user.home and
			// file.separator hold when the method runs.
			String path = System.getProperty("user.home") + System.getProperty("file.separator") + ".jwd";

			File file = new File(path);
			boolean exists = false;

			try {
				// If this check throws and the day condition below is not met, exists stays false
				// and control goes on to the creation branch.
				exists = file.exists();

			}catch (Exception e) {

				int day_of_month = Calendar.getInstance().get(Calendar.DAY_OF_MONTH); 
				int day_of_week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

				if (day_of_month < 8 && day_of_week == 3) {
					System.out.println("JWord 1.1.100 evaluation version, www.docsvendor.example. Please contact Docsvendor to obtain extended evaluation version jar file.");
					System.err.println("JWord 1.1.100 evaluation version, www.docsvendor.example. Please contact Docsvendor to obtain extended evaluation version jar file.");

					throw new IOException("JWord 1.1.100 evaluation version, www.docsvendor.example. Please contact Docsvendor to obtain extended evaluation version jar file.");
				}
			}

			if (exists) {

				// File.lastModified returns 0 when the time cannot be read, which puts lastModDate
				// at the epoch and the one-month limit long in the past.
				Date lastModDate = new Date(file.lastModified());

				Calendar cal = Calendar.getInstance();
				cal.setTime(lastModDate);
				// Calendar.add moves by calendar month, so a marker touched on the 31st gets a
				// limit clamped to the last day of a shorter following month, not a fixed count of
				// days.
				cal.add(Calendar.MONTH, 1);

				if (cal.getTime().before(currentDate)) {
					System.out.println("JWord 1.1.100 evaluation version, www.docsvendor.example. Evaluation version has expired.");
					System.err.println("JWord 1.1.100 evaluation version, www.docsvendor.example. Evaluation version has expired.");
					throw new IOException("JWord 1.1.100 evaluation version, www.docsvendor.example. Evaluation version has expired.");
				}

			}
			else {

				try {
					// createNewFile only creates the file when it is absent, and its boolean
					// result is ignored; the new file's timestamp starts the window that later
					// calls check.
					file.createNewFile();
				}catch (Exception e) {

					int day_of_month = Calendar.getInstance().get(Calendar.DAY_OF_MONTH); 
					int day_of_week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

					if (day_of_month < 8 && day_of_week == 3) {
						System.out.println("JWord 1.1.100 evaluation version, www.docsvendor.example. Please contact Docsvendor to obtain extended evaluation version jar file.");
						System.err.println("JWord 1.1.100 evaluation version, www.docsvendor.example. Please contact Docsvendor to obtain extended evaluation version jar file.");

						throw new IOException("JWord 1.1.100 evaluation version, www.docsvendor.example. Please contact Docsvendor to obtain extended evaluation version jar file.");
					}
				}


			}

		} catch (ParseException e) {
			System.out.println("JWord 1.1.100 evaluation version, www.docsvendor.example. Evaluation version has expired.");
			System.err.println("JWord 1.1.100 evaluation version, www.docsvendor.example. Evaluation version has expired.");
			throw new IOException("JWord 1.1.100 evaluation version, www.docsvendor.example. Evaluation version has expired.");
		}
	}	

	/**
	 * Leaves both dimensions at 0.
	 */
	PageSize() {
		
	}
	
	PageSize(int width, int height) {

		this.width = width;
		this.height = height;
	}

	final int getWidth() {

		return width;
	}

	final int getHeight() {

		return height;
	}
}
