/*
 * Query parser bound to one JDBC dialect, created by BaseDialect.createParser; it keeps that
 * dialect and adds no parsing of its own.
 */
package fr.pcsoft.wdjava.database.hf.requete.parsing;

import fr.pcsoft.wdjava.database.hf.dialect.BaseDialect;

/**
 * Analyseur des requêtes SQL propre à un dialecte JDBC.
 */
public class DialectQueryParser implements QueryParser
{
	private final BaseDialect dialecte;

	public DialectQueryParser(BaseDialect dialecte)
	{
		this.dialecte = dialecte;
	}
}
