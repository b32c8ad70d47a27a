// Stands in for the kotlin-csv reader the scale SDK carries: the served kotlin-csv library does the reading.
package com.pelviza.internal.doyaaaaaken.kotlincsv.client

typealias CsvReader = com.github.doyaaaaaken.kotlincsv.client.CsvReader
