/*
 * Builds the whole app UI as one navigation graph: a splash screen, then login, four bottom-bar
 * tabs, movie details and a player. AppRoot owns the shared state (catalog, genres, genre
 * previews, favorites, recents and the movie picked for details) and hands it to the screens. That
 * state is filled through warmCatalog, the network API and LocalStore. Opening a movie puts it in
 * selectedDetails before navigating, and the player reads that same holder, so details and
 * playback share one MovieUi.
 */
package com.norviza.movies

import android.widget.VideoView
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import coil.compose.AsyncImage
import kotlinx.coroutines.launch

@Composable
fun AppRoot() {
    val ctx = LocalContext.current
    val nav = rememberNavController()
    // Catalog state lives above the NavHost, so it survives switching tabs; it starts empty and is
    // filled by the callbacks that receive it, such as warmCatalog after login.
    val movies = remember { mutableStateOf(emptyList<MovieUi>()) }
    val genres = remember { mutableStateOf(emptyList<String>()) }
    val genrePreview = remember { mutableStateOf(emptyMap<String, List<MovieUi>>()) }
    val favorites = remember { mutableStateOf(emptySet<String>()) }
    val recents = remember { mutableStateOf(emptyList<RecentUi>()) }
    val selectedDetails = remember { mutableStateOf<MovieUi?>(null) }
    // The movie is stored before navigating so Details can draw it at once; the route carries only
    // its code.
    val open: (MovieUi) -> Unit = { selectedDetails.value = it; nav.navigate("details/${it.code}") }
    // Reads the stored set rather than the state, so a toggle works even before favorites were
    // loaded; e.g. stored {m01} toggled with m01 gives {}, which is then written back.
    val toggleFavorite = { m: MovieUi ->
        favorites.value = LocalStore.getFavorites(ctx).let { if (m.code in it) it - m.code else it + m.code }
        LocalStore.setFavorites(ctx, favorites.value)
    }
    // Null while the graph has no entry, in which case no tab matches and the bar is hidden.
    val route = nav.currentBackStackEntryAsState().value?.destination?.route
    val tabs = listOf(BottomDest.Home, BottomDest.Movies, BottomDest.Favorites, BottomDest.Settings)
    Scaffold(bottomBar = {
        if (tabs.any { it.route == route }) NavigationBar {
            for (tab in tabs) NavigationBarItem(tab.route == route, {
                // popUpTo("home") clears everything above home, so it stays the single root under
                // the tabs, and launchSingleTop stops a tab tapped twice from stacking a second
                // copy.
                nav.navigate(tab.route) { popUpTo("home"); launchSingleTop = true }
            }, tab.icon, label = { Text(tab.label) })
        }
    }) { padding ->
        NavHost(nav, "splash", Modifier.padding(padding)) {
            composable("splash") { Splash { splashNavigation(ctx, nav, movies, genres, genrePreview, favorites, recents) } }
            composable("login") {
                Login {
                    // The flag is set and the catalog loaded before leaving, so Home already has
                    // its data when it appears.
                    LocalStore.setLoggedIn(ctx, true)
                    warmCatalog(movies, genres, genrePreview, ctx, favorites, recents)
                    // Login itself is removed from the stack, so back from home cannot return to
                    // the form.
                    nav.navigate("home") { popUpTo("login") { inclusive = true } }
                }
            }
            composable("home") { Home(recents.value, genrePreview.value, open) }
            composable("movies") { MoviesTab(movies.value, genres.value, open) }
            composable("favorites") { FavoritesTab(favorites.value, open, toggleFavorite) }
            composable("settings") {
                SettingsTab {
                    LocalStore.setLoggedIn(ctx, false)
                    // Popping up to the graph id inclusive empties the whole back stack, so after
                    // log out back reaches no signed-in screen.
                    nav.navigate("login") { popUpTo(nav.graph.id) { inclusive = true } }
                }
            }
            composable("details/{code}") {
                // The code is taken from the route; the {code} pattern is what lets the !! assume
                // it is there.
                Details(it.arguments!!.getString("code")!!, selectedDetails, favorites.value, nav, toggleFavorite)
            }
            // Player gets the movie from selectedDetails only to push it into recents when
            // playback ends.
            composable("player/{code}") { Player(it.arguments!!.getString("code")!!, selectedDetails.value, recents) }
        }
    }
}

@Composable
private fun Splash(navigate: suspend () -> Unit) {
    // Keyed on Unit, the navigation runs once when the splash enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) { navigate() }
    Image(painterResource(R.drawable.splash_image), null, Modifier.fillMaxSize())
    Image(painterResource(R.drawable.logo), "NorviZa")
}

@Composable
private fun Login(onLoggedIn: suspend () -> Unit) {
    val scope = rememberCoroutineScope()
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var error by remember { mutableStateOf("") }
    Image(painterResource(R.drawable.login_bg), null, Modifier.fillMaxSize())
    Column {
        OutlinedTextField(email, { email = it }, label = { Text("Email") })
        OutlinedTextField(password, { password = it }, label = { Text("Password") })
        Button({
            scope.launch {
                // Any thrown error, network or parsing, becomes a null response, which clears the
                // message and keeps this screen.
                val r = runCatching { Network.api.login(email, password) }.getOrNull()
                error = r?.error.orEmpty()
                // Only an explicit ok of true proceeds; ok false leaves the user here with the
                // server's error text shown below.
                if (r?.ok == true) onLoggedIn()
            }
        }) { Text("Log in") }
        Text(error)
    }
}

@Composable
private fun Home(recents: List<RecentUi>, genrePreview: Map<String, List<MovieUi>>, onOpenMovie: (MovieUi) -> Unit) {
    // Recent entries are turned into MovieUi so they reuse MovieCard; the saved position is
    // dropped here.
    val recent = "Continue watching" to recents.map { MovieUi(it.code, it.title, it.posterUrl, it.year) }
    LazyColumn {
        // The continue row comes first, then genre rows in the map's order; empty rows, including
        // recents before anything was played, are left out.
        items((listOf(recent) + genrePreview.toList()).filter { it.second.isNotEmpty() }) { (title, list) ->
            Text(title)
            LazyRow { items(list) { MovieCard(it, OpenMovieAction(onOpenMovie, it)) } }
        }
    }
}

@Composable
private fun MovieCard(movie: MovieUi, onClick: () -> Unit) = Column(Modifier.clickable(onClick = onClick)) {
    AsyncImage(movie.posterUrl, movie.title, Modifier.size(100.dp, 140.dp))
    Text(movie.title)
    Text(movie.year.orEmpty())
}

@Composable
private fun Details(
    code: String,
    selected: MutableState<MovieUi?>,
    favorites: Set<String>,
    nav: NavHostController,
    onToggle: (MovieUi) -> Unit
) {
    // Reruns when the code changes and loads the movie into the same holder that open writes.
    LaunchedEffect(code) { loadMovieDetails(code, selected) }
    val movie = selected.value
    Column {
        Button({ popBack(nav) }) { Text("Back") }
        // Only a movie whose code matches the route is shown; an empty holder or any other movie
        // gives the message instead.
        if (movie?.code != code) return@Column Text("Movie not found")
        // An empty click handler, so here the card only displays the movie.
        MovieCard(movie) {}
        Button(PlayMovieAction({ nav.navigate("player/${it.code}") }, movie)) { Text("Play") }
        // The label follows the favorites set from AppRoot, which toggleFavorite updates.
        Button({ onToggle(movie) }) { Text(if (code in favorites) "Remove from favourites" else "Add to favourites") }
    }
}

@Composable
private fun MoviesTab(movies: List<MovieUi>, genres: List<String>, onOpenMovie: (MovieUi) -> Unit) {
    val scope = rememberCoroutineScope()
    // Seeded once from the warmed first page; later pages and genre changes replace it locally.
    var list by remember { mutableStateOf(movies) }
    var genre by remember { mutableStateOf<String?>(null) }
    // 12 is the page size; a full first page means a next one may exist.
    var more by remember { mutableStateOf(movies.size == 12) }
    fun load(g: String?, page: Int) = scope.launch {
        // Pages start at 1; a null genre pages the whole catalog.
        val r = runCatching { if (g == null) fetchMoviesPage(page, 12) else fetchGenrePage(g, page, 12) }.getOrNull()
        // A failed or non-ok load leaves the list, the genre and the More button as they were.
        if (r?.ok != true) return@launch
        // Page 1 replaces the list and later pages append; e.g. 12 items plus a page of 5 gives 17
        // and hides More.
        list = (if (page == 1) emptyList() else list) + r.items.map(::mapMovie)
        genre = g
        more = r.items.size == 12
    }
    Column {
        // Tapping the selected chip passes null, which reloads the unfiltered catalog; the chip
        // selection changes only once that load succeeds.
        Row { for (g in genres) FilterChip(g == genre, { load(g.takeIf { it != genre }, 1) }, { Text(g) }) }
        LazyColumn {
            items(list) { MovieCard(it, OpenMovieAction(onOpenMovie, it)) }
            // Every page before the last is full.
            if (more) item { Button({ load(genre, list.size / 12 + 1) }) { Text("More") } }
        }
    }
}

@Composable
private fun FavoritesTab(codes: Set<String>, onOpenMovie: (MovieUi) -> Unit, onRemove: (MovieUi) -> Unit) {
    // Refetched whenever the set of codes changes, one request per code; movies whose call fails
    // or returns no item are dropped.
    val favs by produceState(emptyList<MovieUi>(), codes) {
        value = codes.mapNotNull { runCatching { Network.api.movie(it).item?.let(::mapMovie) }.getOrNull() }
    }
    LazyColumn {
        items(favs.size, key = FavoritesItemKeys({ (it as MovieUi).code }, favs), contentType = FavoritesNullKey) { i ->
            MovieCard(favs[i], OpenMovieAction(onOpenMovie, favs[i]))
            // onRemove is AppRoot's toggleFavorite; the changed code set restarts the fetch above.
            Button(RemoveFavoriteAction(onRemove, favs[i])) { Text("Remove") }
        }
    }
}

@Composable
private fun SettingsTab(onLogOut: () -> Unit) {
    // Fetched once on entry; a failed call leaves the user null, so only the log-out button shows.
    val user by produceState<User?>(null) { value = runCatching { Network.api.me().user }.getOrNull() }
    Column {
        user?.run { Text(email.orEmpty()); Text(username.orEmpty()) }
        Button(onLogOut) { Text("Log out") }
    }
}

@Composable
private fun Player(code: String, movie: MovieUi?, recents: MutableState<List<RecentUi>>) {
    // Null until the stream call returns or fails; keyed on code, so another movie fetches again.
    val stream by produceState<StreamResponse?>(null, code) { value = runCatching { Network.api.stream(code) }.getOrNull() }
    // Without a URL this shows the server's error, or empty text while loading or after a failed
    // call.
    val url = stream?.url ?: return Text(stream?.error.orEmpty())
    // The factory runs once per view and resumes from the position saved for this code. onRelease
    // runs when the view leaves composition, such as on back. It then saves the position, adds the
    // movie to recents when it is known, and refreshes the recents state that Home shows.
    AndroidView({ ctx ->
        VideoView(ctx).apply {
            setVideoPath(url)
            seekTo(LocalStore.getPosition(ctx, code).toInt())
            start()
        }
    }, Modifier.testTag("player"), onRelease = { video ->
        val position = video.currentPosition.toLong()
        LocalStore.setPosition(video.context, code, position)
        movie?.let { LocalStore.pushRecent(video.context, it, position) }
        recents.value = LocalStore.getRecents(video.context)
    })
}
