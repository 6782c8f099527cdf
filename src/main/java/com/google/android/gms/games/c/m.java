package com.google.android.gms.games.c;

import android.content.Intent;

/// <summary>Service pour soumettre des scores et afficher la liste des meilleurs joueurs en ligne.</summary>
public interface m
{
    /// <summary>Créer un <see cref="Intent"/> permettant d'afficher la liste des meilleurs joueurs.</summary>
    /// <param name="googleApiClient">Client de l'API.</param>
    /// <param name="leaderboardId">Identitifiant du tableau des meilleurs joueurs.</param>
    /// <returns>Un <see cref="Intent"/> permettant d'afficher la liste des meilleurs joueurs.</returns>
    public Intent a(com.google.android.gms.common.api.d googleApiClient, String leaderboardId);

    /// <summary>Obtenir les scores d'un tableau des meilleurs joueurs.</summary>
    /// <param name="googleApiClient">Client de l'API.</param>
    /// <param name="leaderboardId">Identitifiant du tableau des meilleurs joueurs.</param>
    /// <param name="timeSpan">Période de temps.</param>
    /// <param name="leaderboardCollection">Collection du tableau des meilleurs joueurs.</param>
    /// <returns>Un résultat contenant les scores.</returns>
    public com.google.android.gms.common.api.e<b> a(com.google.android.gms.common.api.d googleApiClient, String leaderboardId, int timeSpan, int leaderboardCollection);

    /// <summary>Mettre à jour le score d'un utilisateur sur un tableau des meilleurs joueurs.</summary>
    /// <param name="googleApiClient">Client de l'API.</param>
    /// <param name="leaderboardId">Identitifiant du tableau des meilleurs joueurs.</param>
    /// <param name="score">Score de l'utilisateur.</param>
    public void a(com.google.android.gms.common.api.d googleApiClient, String leaderboardId, long score);

    /**
     * This result type has no members of its own; everything comes from the two inherited
     * interfaces.
     */
    public interface c extends com.google.android.gms.common.api.f, com.google.android.gms.common.api.g
    {

    }

    /// <summary>Contient les résultats d'une requête visant à charger les scores.</summary>
    public interface b extends com.google.android.gms.common.api.g
    {
        /// <summary>Classement des joueurs.</summary>
        /// <returns>Un classement contenant les scores.</returns>
        public e c();
    }

    /**
     * This result type is built by g.a.c. Its a() does nothing and its b() returns the status it
     * was given.
     */
    public interface a extends com.google.android.gms.common.api.f, com.google.android.gms.common.api.g
    {

    }
}
