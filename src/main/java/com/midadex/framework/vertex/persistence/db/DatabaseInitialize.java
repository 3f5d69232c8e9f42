/*
 * Builds a pooled JDBC data source and hands it to a DataBaseConnect. The driver class is loaded
 * first. Then the pool, the connection factory, the poolable factory and the pooling data source
 * are created by reflection from their class names through getConstructedObject, which picks a
 * constructor by argument count alone.
 */
package com.midadex.framework.vertex.persistence.db;

import com.midadex.framework.refactor.DataBaseConnect;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.apache.commons.dbcp.PoolingDataSource;

public class DatabaseInitialize
{


	public static void init(
			final DataBaseConnect dbc,
			final String driver,
			final String url,
			final String user,
			final String pwd ) 
					throws Exception
	{
		// The poolable factory is not stored because in commons-dbcp its constructor registers
		// itself as the factory of the pool it is given; that step is what ties the pool to the
		// url, user and password. It must therefore run before the data source is built over that
		// pool.
		Object connectionPool;
		Object connectionFactory;
		Object poolingDataSource;

		// load the JDBC driver
		Class.forName( driver );

		//
		// Create an object pool
		connectionPool = getConstructedObject("org.apache.commons.pool.impl.GenericObjectPool",
				new Object [] {null} );

		//
		// Create a connection factory
		connectionFactory = getConstructedObject("org.apache.commons.dbcp.DriverManagerConnectionFactory",
				new Object [] {url, user, pwd} );    

		//
		// create a poolable connection factory for the pool
		getConstructedObject("org.apache.commons.dbcp.PoolableConnectionFactory",
				new Object [] {connectionFactory,connectionPool,null,null,false,true} );

		//
		// Create the pooling data source
		poolingDataSource = getConstructedObject("org.apache.commons.dbcp.PoolingDataSource",
				new Object [] {connectionPool} );

		// Hand the data source to the connection
		dbc.setDataSource( (PoolingDataSource) poolingDataSource ); 

	}

	/**
	 * Tries each declared constructor whose parameter count equals the array length, making it
	 * accessible first, and returns the first object built without a reflection error. Argument
	 * mismatches, instantiation, access and invocation errors are ignored so the next candidate is
	 * tried, and null is returned when none succeeds. Only a missing class escapes as
	 * ClassNotFoundException.
	 */
	private static Object getConstructedObject( final String clazzName,
			final Object[] parameters ) throws ClassNotFoundException
			{
		final Object[] emptyObjects = new Object[] {};
		Object obj = null;
		final Class<?> clazz = Class.forName( clazzName );
		final Constructor<?>[] constructors = clazz.getDeclaredConstructors();
		for ( Constructor<?> constructor : constructors )
		{
			if ( constructor.getParameterTypes().length == parameters.length )
			{
				try
				{
					constructor.setAccessible( true );
					if ( parameters.length == 0 )
					{
						obj = constructor.newInstance( emptyObjects );
						return obj;
					}
					else if ( parameters.length == 1 )
					{
						obj = constructor.newInstance( parameters[0] );
						return obj;
					}
					obj = constructor.newInstance( parameters );
					return obj;
				}
				catch ( IllegalArgumentException e )
				{

				}
				catch ( InstantiationException e )
				{

				}
				catch ( IllegalAccessException e )
				{

				}
				catch ( InvocationTargetException e )
				{

				}
			}
		}
		return obj;
			}

}
