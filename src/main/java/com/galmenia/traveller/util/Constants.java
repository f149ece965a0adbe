/*
 * Keeps a fixed, alphabetical list of 43 city names. EditPaxTest expects the city field's
 * suggestion adapter to hold exactly Constants.cities.length entries, so adding or removing a name
 * here changes that count too.
 */
package com.galmenia.traveller.util;

public class Constants {

	/** City names that EditPax suggests for a passenger's city. */
	public static final String[] cities = { "Agra", "Ahmedabad", "Allahabad", "Amritsar",
			"Bangalore", "Bhopal", "Bhubaneswar", "Chandigarh", "Chennai", "Coimbatore",
			"Dehradun", "Delhi", "Goa", "Guwahati", "Gwalior", "Hyderabad", "Indore", "Jaipur",
			"Jammu", "Jodhpur", "Kanpur", "Kochi", "Kolkata", "Kozhikode", "Lucknow", "Madurai",
			"Mangalore", "Mumbai", "Mysore", "Nagpur", "Nashik", "Patna", "Pune", "Raipur",
			"Rajkot", "Ranchi", "Surat", "Thiruvananthapuram", "Udaipur", "Vadodara", "Varanasi",
			"Vijayawada", "Visakhapatnam" };
}
